/*
 * Drives the app's screens under Robolectric by clicking their buttons, then checks what each
 * click did: the intent it started, the toast it showed, the analytics event names it logged and
 * whether the activity finished. The helpers wrap Robolectric shadows. idle drains the main looper
 * so posted work can run, nextStarted pops the next launched intent, and open builds a screen from
 * such an intent, which lets a test follow a navigation into the next screen. The billing test
 * reaches the billing listeners by reflection on the application object and feeds them hand-built
 * purchases. After each one it checks the premium state, the toast and the local broadcasts.
 */
package com.galrifen.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ht.commons.rate.FinalRateActivity;
import com.ht.commons.rate.RateGuideActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.AdHelper;
import app.core.BillingManager;
import app.core.PrefsManager;

public class ScreensTest extends AppTestBase {
    /**
     * Runs every task queued on the main looper, so a click whose effect is posted, such as a
     * toast, can be asserted afterwards.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next recorded launch of this activity and returns null when nothing is left, so
     * each call moves one step through the launch history.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and can be
     * clicked.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The address travels in the mailto: data URI, while the subject and body travel as the
     * standard extras.
     */
    static void assertEmail(Intent intent, String address, String subject, String body) {
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:" + address, intent.getDataString());
        assertEquals(subject, intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(body, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsButtonsDoTheirJobs() {
        // Settings is reached from the main screen, and the screen is then built from the recorded
        // intent, so the test follows the same route a user takes.
        MainActivity main = startMain();
        main.findViewById(R.id.settings_button).performClick();
        Intent intent = nextStarted(main);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = open(SettingsActivity.class, intent);
        // Collects the event names logged from here on, for the check at the end.
        List<String> events = captureEvents();

        settings.findViewById(R.id.privacy_button).performClick();
        Intent privacy = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(BuildConfig.PP_URL, privacy.getDataString());

        settings.findViewById(R.id.feedback_button).performClick();
        assertEmail(nextStarted(settings), BuildConfig.RATE_EXTRA_EMAIL, BuildConfig.RATE_EXTRA_SUBJECT, BuildConfig.RATE_EXTRA_BODY);

        settings.findViewById(R.id.rate_button).performClick();
        Intent rate = nextStarted(settings);
        assertEquals(RateGuideActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(BuildConfig.RATE_EXTRA_EMAIL, rate.getStringExtra("EXTRA_EMAIL"));
        assertEquals(BuildConfig.RATE_EXTRA_SUBJECT, rate.getStringExtra("EXTRA_SUBJECT"));
        assertEquals(BuildConfig.RATE_EXTRA_BODY, rate.getStringExtra("EXTRA_BODY"));

        // The purchase attempt ends in an "Invalid product" toast, which is posted to the main
        // looper, hence the idle before the check.
        settings.findViewById(R.id.purchase_button).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Invalid product"));
        // Restore is checked only through its event in the final assertion.
        settings.findViewById(R.id.restore_button).performClick();

        settings.findViewById(R.id.settings_close_button).performClick();
        assertTrue(settings.isFinishing());
        // containsAll rather than equality, so other events logged between the clicks don't fail
        // the test.
        assertTrue(events.containsAll(List.of("Settings_Purchase_Clicked", "Settings_Restore_Clicked", "Settings_Closed")));
    }

    @Test
    public void premiumScreenOpensOnceAfterThreeSessions() {
        // The first start opens no premium screen.
        assertNull(nextStarted(startMain()));
        // With the stored session count forced to 4, the next start must open the premium screen.
        PrefsManager.getInstance().putInt("session_count", 4);
        MainActivity main = startMain();
        Intent premium = nextStarted(main);
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        // A further start opens nothing again, so the screen appears only once.
        assertNull(nextStarted(startMain()));

        PremiumActivity screen = open(PremiumActivity.class, premium);
        screen.findViewById(R.id.premium_buy_button).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Invalid product"));
        screen.findViewById(R.id.premium_close_button).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * field.get on the application instance only works if the application object is a
     * BillingManager; this is how the test reaches the private listeners that billing callbacks
     * arrive on.
     */
    static Object appField(String name) throws Exception {
        Field field = BillingManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(RuntimeEnvironment.getApplication());
    }

    /**
     * JSON in the shape the billing library parses: the product id, purchaseState 0, a fixed token
     * and acknowledged false, with a dummy signature string.
     */
    static Purchase purchase(String product) throws Exception {
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":0,\"purchaseToken\":\"token\","
                + "\"acknowledged\":false}", "signature");
    }

    @Test
    public void billingAnswersUnavailableHereAndAPurchaseMakesThePremium() throws Exception {
        // Billing setup finishes asynchronously. The loop polls up to 200 times at 50 ms, about 10
        // s, draining the looper each round until the unavailable toast shows.
        for (int i = 0; i < 200 && !"Billing service unavailable on device.".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());

        List<String> broadcasts = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("app_premium_bought");
        filter.addAction("app_premium_restore");
        // Records the action of each premium broadcast so that their order can be checked at the
        // end.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        // Response code 0 is the billing library's OK code.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        PurchasesUpdatedListener purchases = (PurchasesUpdatedListener) appField("purchaseListener");

        // A purchase of another product is ignored: premium stays off and no new toast replaces
        // the unavailable one.
        purchases.onPurchasesUpdated(ok, Collections.singletonList(purchase("another_app_product")));
        idle();
        assertFalse(AdHelper.isPremium());
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());

        // The app's own SKU turns premium on, shows the success toast and sends exactly one bought
        // broadcast.
        purchases.onPurchasesUpdated(ok, Collections.singletonList(purchase(BuildConfig.SKU_PRO_INAPP)));
        idle();
        assertTrue(AdHelper.isPremium());
        assertEquals("Product is purchased successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("app_premium_bought"), broadcasts);

        // The stored flag is cleared so the restore path can be seen setting it again.
        PrefsManager.getInstance().putBoolean("premium", false);
        PurchasesResponseListener queries = (PurchasesResponseListener) appField("queryListener");
        queries.onQueryPurchasesResponse(ok, Collections.singletonList(purchase(BuildConfig.SKU_PRO_INAPP)));
        idle();
        assertTrue(AdHelper.isPremium());
        assertEquals("Purchase is restored successfully", ShadowToast.getTextOfLatestToast());
        // An empty query result leaves premium as it stands: on here, and off below once the flag
        // has been cleared.
        queries.onQueryPurchasesResponse(ok, Collections.emptyList());
        idle();
        assertTrue(AdHelper.isPremium());

        PrefsManager.getInstance().putBoolean("premium", false);
        queries.onQueryPurchasesResponse(ok, Collections.emptyList());
        idle();
        assertFalse(AdHelper.isPremium());
        // Across the three query responses, only one restore broadcast arrives.
        assertEquals(List.of("app_premium_bought", "app_premium_restore"), broadcasts);
    }

    @Test
    public void rateGuideSendsFeedbackClosesOrOpensTheFinalRate() {
        // Explicit intent carrying the three extras under the plain string keys the guide reads.
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), RateGuideActivity.class)
                .putExtra("EXTRA_EMAIL", "a@b.example").putExtra("EXTRA_SUBJECT", "s").putExtra("EXTRA_BODY", "b");
        List<String> events = captureEvents();
        RateGuideActivity guide = open(RateGuideActivity.class, extras);
        // Feedback opens a mail built from those extras, finishes the guide and sets the exit
        // animation as its pending transition.
        guide.findViewById(R.id.button_feedback).performClick();
        assertEmail(nextStarted(guide), "a@b.example", "s", "b");
        assertTrue(guide.isFinishing());
        assertEquals(R.anim.exit_animation, shadowOf(guide).getPendingTransitionExitAnimationResourceId());

        // Each button is tried on a fresh guide, because the previous guide is already finishing.
        guide = open(RateGuideActivity.class, extras);
        guide.findViewById(R.id.button_ok).performClick();
        assertTrue(guide.isFinishing());
        // OK closes the guide without launching anything.
        assertNull(nextStarted(guide));

        guide = open(RateGuideActivity.class, extras);
        guide.findViewById(R.id.button_rate_for_us).performClick();
        assertEquals(FinalRateActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        // Each click logs one event that carries its button label in braces, in click order.
        assertEquals(List.of("Guide_Rate_Dialog_Clicked {type=Feedback}", "Guide_Rate_Dialog_Clicked {type=OK}",
                "Guide_Rate_Dialog_Clicked {type=Rate for us}"), events);
    }

    @Test
    public void finalRateLaterRateAndBack() {
        List<String> events = captureEvents();
        // A null intent is enough, since this screen is opened without extras.
        FinalRateActivity rate = open(FinalRateActivity.class, null);
        rate.findViewById(R.id.button_later).performClick();
        assertTrue(rate.isFinishing());

        rate = open(FinalRateActivity.class, null);
        rate.findViewById(R.id.button_rate).performClick();
        assertTrue(rate.isFinishing());
        // Rate finishes the screen and opens the store listing for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.galrifen.random", nextStarted(rate).getDataString());

        rate = open(FinalRateActivity.class, null);
        // Back arrives as a key-down event, and the event list shows it counted as a dismissal
        // with its own type.
        rate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Every opening logs a shown event before its dismissal, so each of the three openings
        // adds a pair.
        assertEquals(List.of("Final_Rate_Alert_View_Shown", "Final_Rate_Dialog_Dismissed {type=Later}",
                "Final_Rate_Alert_View_Shown", "Final_Rate_Dialog_Dismissed {type=DoRate}",
                "Final_Rate_Alert_View_Shown", "Final_Rate_Dialog_Dismissed {type=BackPress}"), events);
    }
}
