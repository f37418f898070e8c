/*
 * Base Application that sets up Google Play Billing from space-separated product id lists given to
 * init(), loads their details and turns purchase results into toasts, events and AdHelper calls.
 * init() fills the id lists, builds the client with purchaseListener and connects, and a
 * successful setup queries subscription and one-time details into two maps. refresh() asks again
 * for owned purchases of both types through queryListener, while completed purchases arrive
 * through purchaseListener; both feed handlePurchases, which acknowledges them and checks their
 * ids against the configured lists. purchase() launches the flow for a one-time product whose
 * details have loaded. onCreate() must run first, since toasts use the stored application context.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import base.BaseApplication;

/**
 * Application base that connects to the billing client, loads product details
 * and handles purchases.
 */

public abstract class BillingManager extends BaseApplication
{
    /**
     * Updated by screenReceiver from the screen on and off broadcasts; being static, it is shared
     * by every instance.
     */
    private static boolean screenOn;
    private BillingClient billingClient = null;
    /**
     * Set in onCreate; showToast and PrefsManager.getInstance() read it, so both need onCreate to
     * have run.
     */
    static Context appContext = null;
    /**
     * Raw maps keyed by product id, each cleared and refilled by its details query; purchase()
     * looks ids up in inappDetails only, and refresh() reconnects while both maps are empty.
     */
    Map subsDetails = new HashMap<String, ProductDetails>();
    Map inappDetails = new HashMap<String, ProductDetails>();

    private boolean connecting = false;
    private boolean productsLoaded = false;

    /**
     * These defaults are replaced by the whole argument string passed to init(); id matching uses
     * inappSkus and subsSkus, not these fields.
     */
    private String proSku = "sku_pro_inapp";

    private String weeklySubSku = "sku_pro_sub_weekly";
    private String monthlySubSku = "sku_pro_sub_monthly";
    private String yearlySubSku = "sku_pro_sub_yearly";
    private String giftYearlySubSku = "sku_pro_gift_sub_yearly";

    /**
     * Ids split from init() arguments: the Vector serves isProductSku, and the list holds the same
     * ids as query products of type inapp (the subs pair below works the same way).
     */
    private Vector<String> inappSkus = new Vector<String>();
    private List<QueryProductDetailsParams.Product> inappProductList = new LinkedList();

    private Vector<String> subsSkus = new Vector<String>();
    private List<QueryProductDetailsParams.Product> subsProductList = new LinkedList();

    Toast toast = null;
    private boolean receiverRegistered = false;

    /**
     * Only the screen on and off actions change screenOn; any other action is ignored.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
                DebugLog.logDebugWithTag("phone_screen","on");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                DebugLog.logDebugWithTag("phone_screen","off");
            }
        }
    };

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Receives results of launched billing flows; purchases are handled only when the response is
     * OK and the list is non-null, so cancellations and errors are only logged.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            DebugLog.logDebug("onPurchasesUpdated: " + result.getResponseCode() + " " + result.getDebugMessage());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                handlePurchases(purchases, PurchaseSource.ON_PURCHASE);
            }
        }
    };

    /**
     * Shared by both queryPurchases calls, so handlePurchases runs once for the subs answer and
     * once for the inapp answer, each time with ON_QUERY.
     */
    private PurchasesResponseListener queryListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
            DebugLog.logDebug("onQueryPurchasesResponse: " + result.getResponseCode() + " " + result.getDebugMessage());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                handlePurchases(purchases, PurchaseSource.ON_QUERY);
            }
        }
    };

    /**
     * Collects product ids only from purchases in the PURCHASED state, so pending ones are
     * skipped. Each unacknowledged one gets an asynchronous acknowledgement whose result is only
     * logged. For example, products ["x", "sku_pro_inapp"] with only the second configured: "x" is
     * skipped, the second raises one toast and one event, and the loop stops.
     */
    private void handlePurchases(List<Purchase> purchases, PurchaseSource src) {
        List<String> purchasedSkus = new Vector<String>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    AcknowledgePurchaseResponseListener acknowledgePurchaseListener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                            DebugLog.logDebug("acknowledgePurchase: " + result.getResponseCode() + " " + result.getDebugMessage());
                        }
                    };
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseListener);
                }
                purchasedSkus.addAll(purchase.getProducts());
            }
        }

        // Only the first configured id found produces a toast and event; the break keeps several
        // matching ids from stacking toasts.
        boolean isProPurchased = false;
        for (String sku : purchasedSkus) {
            if (!isProductSku(sku)) {
                continue;
            }

            if (src == PurchaseSource.ON_QUERY) {
                showToast("Purchase is restored successfully");
                AdHelper.logEvent("Purchased_Restored", "SKU", sku);
            } else if (src == PurchaseSource.ON_PURCHASE) {
                showToast("Product is purchased successfully");
                AdHelper.logEvent("Purchased_Success", "SKU", sku);
            }

            isProPurchased = true;

            break;
        }

        // A query reports its result whether true or false, so AdHelper also hears about an empty
        // answer, while a new purchase is reported only on success. Because there are two queries,
        // onPurchasesQueried receives two separate results, one per product type.
        if (src == PurchaseSource.ON_QUERY) {
            AdHelper.onPurchasesQueried(isProPurchased);
        } else if (src == PurchaseSource.ON_PURCHASE && isProPurchased) {
            AdHelper.onPurchaseSucceeded();
        }
    }

    static enum PurchaseSource {ON_PURCHASE, ON_QUERY}

    /**
     * Logs when the client is not ready but still calls launchBillingFlow and returns its response
     * code, which purchase() does not use.
     */
    private int launchBillingFlow(Activity activity, BillingFlowParams flowParams) {
        if (!this.billingClient.isReady()) {
            DebugLog.logError("launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        int response = billingResult.getResponseCode();
        DebugLog.logDebug("launchBillingFlow: BillingResponse " + response + " " + billingResult.getDebugMessage());
        return response;
    }

    /**
     * Runs from onBillingSetupFinished after a successful connection. Each non-empty product list
     * gets its own async query; an empty list is skipped, so its map and AdHelper callback stay
     * untouched.
     */
    private void queryProductDetails() {
        if (!subsProductList.isEmpty()) {
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(subsProductList)
                    .build();

            ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                    List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                    DebugLog.logDebugWithTag("onProductDetails", "IAP SUBS onProductDetailsResponse: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage() + " " + productDetailsList.size());
                    // Clearing first means the map holds only what the latest answer returned.
                    subsDetails.clear();
                    for (ProductDetails pd : productDetailsList) {
                        subsDetails.put(pd.getProductId(), pd);

                        // The logged price comes from the first pricing phase of the first
                        // subscription offer.
                        DebugLog.logDebug("----IAP SUBS onProductDetailsResponse: "
                                + pd.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    }
                    // Either query sets this flag, so it turns true with the first answer, even an
                    // empty one.
                    productsLoaded = true;
                    // AdHelper is notified only when at least one subscription detail came back;
                    // the inapp callback below follows the same rule.
                    if (subsDetails.size() > 0) {
                       AdHelper.onSubsDetailsLoaded();
                    }
                }
            };

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
        }

        if (!inappProductList.isEmpty()) {
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(inappProductList)
                    .build();

            ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                    List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                    DebugLog.logDebug("IAP INAPP onProductDetailsResponse: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage() + " " + productDetailsList.size());
                    inappDetails.clear();
                    for (ProductDetails pd : productDetailsList) {
                        inappDetails.put(pd.getProductId(), pd);
                        DebugLog.logDebug("----IAP INAPP onProductDetailsResponse: " + pd.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    }
                    productsLoaded = true;
                    if (inappDetails.size() > 0) {
                        AdHelper.onInappDetailsLoaded();
                    }
                }
            };

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
        }
    }

    /**
     * Asks for owned purchases of both types; both answers go to queryListener.
     */
    private void queryPurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), queryListener);
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), queryListener);
    }

    /**
     * Each call starts a new connection attempt on the same client: on success it loads product
     * details, on failure it shows the billing debug message as a toast. Disconnects are not acted
     * on here, so reconnecting happens through refresh() or purchase().
     */
    private void startConnection() {
        //Prepare connection

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready, load the product details.
                    queryProductDetails();
                } else {
                    showToast(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Each argument is a space-separated id list, so "pro_a pro_b" adds two inapp products; a null
     * argument keeps its field default and adds no ids. Lists are appended and never cleared, so
     * calling init again adds the ids again. The client is built last, with this application as
     * context, so the lists are complete before startConnection leads to the details query.
     */
    protected void init(String proIds, String weeklyId, String monthlyId, String yearlyId, String giftYearlyId){
        //Construct sku map
        if(proIds != null) {
            proSku = proIds;
            String[] paras = proIds.split(" ");
            for(String id: paras) {
                inappSkus.add(id);
                inappProductList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType("inapp").build());
            }
        }

        if(weeklyId != null) {
            weeklySubSku = weeklyId;
            String[] paras = weeklyId.split(" ");
            for(String id: paras) {
                subsSkus.add(id);
                subsProductList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType("subs").build());
            }
        }

        if(monthlyId != null) {
            monthlySubSku = monthlyId;
            String[] paras = monthlyId.split(" ");
            for(String id: paras) {
                subsSkus.add(id);
                subsProductList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType("subs").build());
            }
        }

        if(yearlyId != null) {
            yearlySubSku = yearlyId;
            String[] paras = yearlyId.split(" ");
            for(String id: paras) {
                subsSkus.add(id);
                subsProductList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType("subs").build());
            }
        }

        if(giftYearlyId != null) {
            giftYearlySubSku = giftYearlyId;
            String[] paras = giftYearlyId.split(" ");
            for(String id: paras) {
                subsSkus.add(id);
                subsProductList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType("subs").build());
            }
        }

        // Pending purchases are enabled for one-time products; handlePurchases only counts
        // PURCHASED entries as owned.
        billingClient = BillingClient
                .newBuilder(this)
                .setListener(purchaseListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        startConnection();
    }

    /**
     * Compares case-insensitively against both configured lists, so "SKU_PRO_INAPP" matches a
     * configured "sku_pro_inapp"; null or empty ids never match.
     */
    boolean isProductSku(String sku){
        if(sku == null || sku.isEmpty()) return false;

        for(String s: inappSkus){
            if(sku.equalsIgnoreCase(s)) return true;
        }

        for(String s: subsSkus){
            if(sku.equalsIgnoreCase(s)) return true;
        }

        return false;
    }

    /**
     * Reconnects first when no details have loaded yet, then queries owned purchases; the purchase
     * query is sent right away without waiting for that connection.
     */
    public void refresh(){
        if(inappDetails.size() == 0 && subsDetails.size() == 0) {
            startConnection();
        }
        queryPurchases();
    }

    /**
     * Posts to the main looper so billing callbacks on other threads can call it; cancelling the
     * previous toast keeps only the newest message visible.
     */
    public void showToast(final String text){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(toast != null)  toast.cancel();

                toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Only the first id of the space-separated string is used, and only inappDetails is searched,
     * so "pro_a pro_b" launches pro_a if its details are present. Any id without loaded details,
     * including a subscription id, shows "Invalid product" and starts a new connection to reload
     * details.
     */
    public void purchase(Activity activity, String skusString) {
        if(skusString == null || skusString.isEmpty()){
            showToast("Invalid product");
            return;
        }

        String[] skus = skusString.split(" ");

        ProductDetails details = null;
        //Purchase
        details = (ProductDetails) inappDetails.get(skus[0]);

        if(details != null) {
            ImmutableList productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(details)
                                    .build()
                    );

            launchBillingFlow(activity,
                    BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build());
        }else{
            showToast("Invalid product");

            //Try request it again
            startConnection();
        }
    }

    /**
     * Stores the application context before showToast or PrefsManager can need it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unregisters only when the flag is set; an IllegalArgumentException, raised for a
        // receiver that is not registered, is ignored.
        if(receiverRegistered) {
            try {
                unregisterReceiver(screenReceiver);
                receiverRegistered = false;
            }catch (IllegalArgumentException e){

            }
        }
    }
}
