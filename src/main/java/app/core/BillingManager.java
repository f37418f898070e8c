package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.common.collect.n_2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import base.BaseApplication;
import billing.AcknowledgePurchaseParams;
import billing.AcknowledgePurchaseResponseListener;
import billing.BillingClientStateListener;
import billing.ProductDetailsResponseListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesParams;

/**
 * Application base that connects to the billing client, loads product details
 * and handles purchases.
 */

public abstract class BillingManager extends BaseApplication
{
    private static boolean screenOn;
    private com.android.billingclient.api.a_2 billingClient = null;
    static Context appContext = null;
    Map subsDetails = new HashMap<String, com.android.billingclient.api.f_2>();
    Map inappDetails = new HashMap<String, com.android.billingclient.api.f_2>();

    private boolean connecting = false;
    private boolean productsLoaded = false;

    private String proSku = "sku_pro_inapp";

    private String weeklySubSku = "sku_pro_sub_weekly";
    private String monthlySubSku = "sku_pro_sub_monthly";
    private String yearlySubSku = "sku_pro_sub_yearly";
    private String giftYearlySubSku = "sku_pro_gift_sub_yearly";

    private Vector<String> inappSkus = new Vector<String>();
    private List<com.android.billingclient.api.g_2.b_2> inappProductList = new LinkedList();

    private Vector<String> subsSkus = new Vector<String>();
    private List<com.android.billingclient.api.g_2.b_2> subsProductList = new LinkedList();

    Toast toast = null;
    private boolean receiverRegistered = false;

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

    // Response code 0 means OK
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(com.android.billingclient.api.d_2 result, List purchases) {
            DebugLog.logDebug("onPurchasesUpdated: " + result.c() + " " + result.a());
            if (result.c() == 0 && purchases != null) {
                handlePurchases(purchases, PurchaseSource.ON_PURCHASE);
            } else {
                result.c();
            }
        }
    };

    private PurchasesResponseListener queryListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(com.android.billingclient.api.d_2 result, List purchases) {
            DebugLog.logDebug("onQueryPurchasesResponse: " + result.c() + " " + result.a());
            if (result.c() == 0 && purchases != null) {
                handlePurchases(purchases, PurchaseSource.ON_QUERY);
            }
        }
    };

    private void handlePurchases(List purchases, PurchaseSource src) {
        List<String> purchasedSkus = new Vector<String>();
        for (Object p : purchases) {
            Purchase purchase = (Purchase) p;
            // Purchase state 1 means purchased
            if (purchase.c() == 1) {
                if (!purchase.f()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.d())
                                    .build();

                    AcknowledgePurchaseResponseListener acknowledgePurchaseListener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(com.android.billingclient.api.d_2 result) {
                            DebugLog.logDebug("acknowledgePurchase: " + result.c() + " " + result.a());
                        }
                    };
                    billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseListener);
                }
                purchasedSkus.addAll(purchase.b());
            }
        }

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

        if (src == PurchaseSource.ON_QUERY) {
            AdHelper.onPurchasesQueried(isProPurchased);
        } else if (src == PurchaseSource.ON_PURCHASE && isProPurchased) {
            AdHelper.onPurchaseSucceeded();
        }
    }

    static enum PurchaseSource {ON_PURCHASE, ON_QUERY}

    private int launchBillingFlow(Activity activity, com.android.billingclient.api.c_2 flowParams) {
        if (!this.billingClient.b()) {
            DebugLog.logError("launchBillingFlow: BillingClient is not ready");
        }
        com.android.billingclient.api.d_2 billingResult = billingClient.c(activity, flowParams);
        int response = billingResult.c();
        DebugLog.logDebug("launchBillingFlow: BillingResponse " + response + " " + billingResult.a());
        return response;
    }

    private void queryProductDetails() {
        if (!subsProductList.isEmpty()) {
            com.android.billingclient.api.g_2 queryProductDetailsParams = com.android.billingclient.api.g_2.a()
                    .b(subsProductList)
                    .a();

            ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(com.android.billingclient.api.d_2 billingResult, com.android.billingclient.api.h_2 queryProductDetailsResult) {
                    List productDetailsList = queryProductDetailsResult.a();
                    DebugLog.logDebugWithTag("onProductDetails", "IAP SUBS onProductDetailsResponse: " + billingResult.c() + " " + billingResult.a() + " " + productDetailsList.size());
                    subsDetails.clear();
                    for (Object productDetails : productDetailsList) {
                        com.android.billingclient.api.f_2 pd = (com.android.billingclient.api.f_2) productDetails;
                        subsDetails.put(pd.c(), pd);

                        DebugLog.logDebug("----IAP SUBS onProductDetailsResponse: "
                                + ((com.android.billingclient.api.f_2.c_2) ((com.android.billingclient.api.f_2.e_2) pd.e().get(0)).a().a().get(0)).a());
                    }
                    productsLoaded = true;
                    if (subsDetails.size() > 0) {
                       AdHelper.onSubsDetailsLoaded();
                    }
                }
            };

            billingClient.e(queryProductDetailsParams, productDetailsResponseListener);
        }

        if (!inappProductList.isEmpty()) {
            com.android.billingclient.api.g_2 queryProductDetailsParams = com.android.billingclient.api.g_2.a()
                    .b(inappProductList)
                    .a();

            ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(com.android.billingclient.api.d_2 billingResult, com.android.billingclient.api.h_2 queryProductDetailsResult) {
                    List productDetailsList = queryProductDetailsResult.a();
                    DebugLog.logDebug("IAP INAPP onProductDetailsResponse: " + billingResult.c() + " " + billingResult.a() + " " + productDetailsList.size());
                    inappDetails.clear();
                    for (Object productDetails : productDetailsList) {
                        com.android.billingclient.api.f_2 pd = (com.android.billingclient.api.f_2) productDetails;
                        inappDetails.put(pd.c(), pd);
                        DebugLog.logDebug("----IAP INAPP onProductDetailsResponse: " + pd.a().a());
                    }
                    productsLoaded = true;
                    if (inappDetails.size() > 0) {
                        AdHelper.onInappDetailsLoaded();
                    }
                }
            };

            billingClient.e(queryProductDetailsParams, productDetailsResponseListener);
        }
    }

    private void queryPurchases() {
        billingClient.f(QueryPurchasesParams.newBuilder().setProductType("subs").build(), queryListener);
        billingClient.f(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), queryListener);
    }

    private void startConnection() {
        //Prepare connection

        billingClient.g(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.d_2 billingResult) {
                if (billingResult.c() == 0) {
                    // The BillingClient is ready, load the product details.
                    queryProductDetails();
                } else {
                    showToast(billingResult.a());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    protected void init(String proIds, String weeklyId, String monthlyId, String yearlyId, String giftYearlyId){
        //Construct sku map
        if(proIds != null) {
            proSku = proIds;
            String[] paras = proIds.split(" ");
            for(String id: paras) {
                inappSkus.add(id);
                inappProductList.add(com.android.billingclient.api.g_2.b_2.a().b(id).c("inapp").a());
            }
        }

        if(weeklyId != null) {
            weeklySubSku = weeklyId;
            String[] paras = weeklyId.split(" ");
            for(String id: paras) {
                subsSkus.add(id);
                subsProductList.add(com.android.billingclient.api.g_2.b_2.a().b(id).c("subs").a());
            }
        }

        if(monthlyId != null) {
            monthlySubSku = monthlyId;
            String[] paras = monthlyId.split(" ");
            for(String id: paras) {
                subsSkus.add(id);
                subsProductList.add(com.android.billingclient.api.g_2.b_2.a().b(id).c("subs").a());
            }
        }

        if(yearlyId != null) {
            yearlySubSku = yearlyId;
            String[] paras = yearlyId.split(" ");
            for(String id: paras) {
                subsSkus.add(id);
                subsProductList.add(com.android.billingclient.api.g_2.b_2.a().b(id).c("subs").a());
            }
        }

        if(giftYearlyId != null) {
            giftYearlySubSku = giftYearlyId;
            String[] paras = giftYearlyId.split(" ");
            for(String id: paras) {
                subsSkus.add(id);
                subsProductList.add(com.android.billingclient.api.g_2.b_2.a().b(id).c("subs").a());
            }
        }

        billingClient = com.android.billingclient.api.a_2
                .d(this)
                .c(purchaseListener)
                .b(com.android.billingclient.api.e_2.c().b().a())
                .a();

        startConnection();
    }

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

    public void refresh(){
        if(inappDetails.size() == 0 && subsDetails.size() == 0) {
            startConnection();
        }
        queryPurchases();
    }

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

    public void purchase(Activity activity, String skusString) {
        if(skusString == null || skusString.isEmpty()){
            showToast("Invalid product");
            return;
        }

        String[] skus = skusString.split(" ");

        com.android.billingclient.api.f_2 details = null;
        //Purchase
        details = (com.android.billingclient.api.f_2) inappDetails.get(skus[0]);

        if(details != null) {
            n_2 productDetailsParamsList =
                    n_2.u(
                            com.android.billingclient.api.c_2.b_2.a()
                                    .b(details)
                                    .a()
                    );

            launchBillingFlow(activity,
                    com.android.billingclient.api.c_2.a()
                            .b(productDetailsParamsList)
                            .a());
        }else{
            showToast("Invalid product");

            //Try request it again
            startConnection();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if(receiverRegistered) {
            try {
                unregisterReceiver(screenReceiver);
                receiverRegistered = false;
            }catch (IllegalArgumentException e){

            }
        }
    }
}
