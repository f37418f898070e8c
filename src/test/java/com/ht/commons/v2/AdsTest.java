/*
 * Tests the main activity's ad handling against an IronSource class whose static fields the test
 * reads and writes directly, such as appKey, interstitialReady, rewardedVideoAvailable and
 * interstitialListener. It covers the banner's delayed appearance and how the banner reacts to
 * premium broadcasts and lifecycle steps. It also checks which error codes make rewarded ads
 * reload, and when an interstitial and its loading dialog appear on page changes. Time moves by
 * idleFor on the main looper. Premium is switched by writing the stored flag and then sending the
 * matching local broadcast synchronously.
 */
package com.ht.commons.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.random.AppTestBase;
import com.galrifen.random.BuildConfig;
import com.galrifen.random.MainActivity;
import com.galrifen.random.R;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.AdManager;
import app.core.PrefsManager;
import app.core.RemoteConfig;

public class AdsTest extends AppTestBase {
    /**
     * Advances the main looper's clock by ms and runs everything due by then, so a delay can be
     * pinned to the millisecond.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * sendBroadcastSync returns only after the receivers have run, so the test can assert the
     * effect immediately.
     */
    static void premium(BSV2IronSourceActivity main, boolean premium) {
        PrefsManager.getInstance().putBoolean("premium", premium);
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(premium ? "app_premium_bought" : "app_premium_restore"));
    }

    @Test
    public void bannerLoadsAfterTheDelayFollowsPremiumAndTheLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BSV2IronSourceActivity main = controller.get();
        assertEquals(BuildConfig.IRONSOURCE_APP_KEY, IronSource.appKey);
        assertEquals(50, main.bannerSize);
        IronSourceBannerLayout banner = main.bannerLayout;
        assertSame(ISBannerSize.BANNER, banner.size);
        assertSame(main.findViewById(R.id.adView), banner.getParent());
        assertEquals(View.GONE, main.bannerContainer.getVisibility());
        // The container is still hidden at 499 ms and visible at 500 ms, which pins the banner
        // delay to exactly 500 ms.
        idle(499);
        assertEquals(View.GONE, main.bannerContainer.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, main.bannerContainer.getVisibility());
        // By this point the interstitial and rewarded ads have also been loaded.
        assertTrue(IronSource.isInterstitialReady() && IronSource.isRewardedVideoAvailable());

        // Buying premium hides the banner. Clearing premium destroys the old banner layout and
        // builds a new one.
        premium(main, true);
        assertEquals(View.GONE, main.bannerContainer.getVisibility());
        premium(main, false);
        assertTrue(banner.isDestroyed());
        assertNotSame(banner, main.bannerLayout);
        banner = main.bannerLayout;
        // A load failure with code 520 hides the container, while 606 leaves it visible. idle(0)
        // runs the posted handling without moving the clock.
        banner.listener.onAdLoadFailed(new IronSourceError(520, "no fill"));
        idle(0);
        assertEquals(View.GONE, main.bannerContainer.getVisibility());
        banner.listener.onAdLoadFailed(new IronSourceError(606, "no fill"));
        idle(0);
        assertEquals(View.VISIBLE, main.bannerContainer.getVisibility());

        // Starting another activity destroys the banner, a pause and resume build a fresh one, and
        // back press destroys that one too.
        main.startActivity(new Intent(main, MainActivity.class));
        assertTrue(banner.isDestroyed());
        controller.pause().resume();
        assertNotSame(banner, main.bannerLayout);
        main.onBackPressed();
        assertTrue(main.bannerLayout.isDestroyed());

        // With premium on and both ad flags cleared, a resume must not load interstitial or
        // rewarded ads again.
        PrefsManager.getInstance().putBoolean("premium", true);
        IronSource.interstitialReady = false;
        IronSource.rewardedVideoAvailable = false;
        controller.pause().resume();
        assertFalse(IronSource.isInterstitialReady() || IronSource.isRewardedVideoAvailable());
    }

    @Test
    public void rewardedListenersReloadOnlyOnError1058() {
        BSV2IronSourceActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A failure with code 509 leaves rewarded video unavailable. Only 1058, from either the
        // manual load listener or the show-failure listener, starts a reload that makes it
        // available.
        IronSource.rewardedVideoAvailable = false;
        main.rewardedManualListener.onAdLoadFailed(new IronSourceError(509, "no fill"));
        main.rewardedListener.onAdShowFailed(new IronSourceError(509, "no fill"), null);
        assertFalse(IronSource.isRewardedVideoAvailable());
        main.rewardedManualListener.onAdLoadFailed(new IronSourceError(1058, "timeout"));
        assertTrue(IronSource.isRewardedVideoAvailable());
        IronSource.rewardedVideoAvailable = false;
        main.rewardedListener.onAdShowFailed(new IronSourceError(1058, "timeout"), null);
        assertTrue(IronSource.isRewardedVideoAvailable());
    }

    /**
     * Writes one value into the Data section of RemoteConfig's private config map, which lets the
     * test fix settings such as the show probability.
     */
    static void setConfig(String key, Object value) throws Exception {
        Field field = RemoteConfig.class.getDeclaredField("config");
        field.setAccessible(true);
        ((Map) ((Map) field.get(RemoteConfig.getInstance())).get("Data")).put(key, value);
    }

    @Test
    public void interstitialShowsAfterEnoughPageChangesWithTheHud() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Probability 100 and lastShownAt 0 keep the probability roll and the time since the last
        // ad from holding the interstitial back.
        setConfig("InterstitialShowProbability", 100);
        AdManager.lastShownAt = 0;
        ViewPager pager = main.findViewById(R.id.view_pager);
        int[] pages = {1, 2, 3, 4, 5, 6};
        // The first four page changes show nothing. The fifth shows a loading dialog for exactly
        // 1000 ms and records one show at change count 5.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(pages[i], false);
            assertEquals(null, ShadowDialog.getLatestDialog());
        }
        pager.setCurrentItem(pages[4], false);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        idle(999);
        assertTrue(hud.isShowing());
        idle(1);
        assertFalse(hud.isShowing());
        assertEquals(1, PrefsManager.getInstance().getInt("interstitial_shown_count", 0));
        assertEquals(5, PrefsManager.getInstance().getInt("last_interstitial_show_count", 0));

        // The next ad waits for more than PopUpNextInterval (4) page changes after the one that showed it.
        AdManager.lastShownAt = 0;
        // Change 6 comes only one after the show at 5, so no new dialog appears. With premium on,
        // four more changes show nothing either, and the count stays at 1.
        pager.setCurrentItem(pages[5], false);
        assertSame(hud, ShadowDialog.getLatestDialog());
        PrefsManager.getInstance().putBoolean("premium", true);
        for (int page : new int[]{5, 4, 3, 2}) pager.setCurrentItem(page, false);
        assertSame(hud, ShadowDialog.getLatestDialog());
        assertEquals(1, PrefsManager.getInstance().getInt("interstitial_shown_count", 0));
        PrefsManager.getInstance().putBoolean("premium", false);

        // After a 509 load failure, loadIfNeeded does not reload at once. Backdating the failure
        // by 15 s lets the next show call start a load, even though that call returns false.
        IronSource.interstitialReady = false;
        IronSource.interstitialListener.onAdLoadFailed(new IronSourceError(509, "no fill"));
        AdManager.getInstance().loadIfNeeded();
        assertFalse(IronSource.isInterstitialReady());
        Field failedAt = AdManager.class.getDeclaredField("lastLoadFailAt");
        failedAt.setAccessible(true);
        failedAt.set(null, System.currentTimeMillis() - 15_000);
        assertFalse(AdManager.getInstance().show("InterstitialShowProbability", main, null));
        assertTrue(IronSource.isInterstitialReady());

        // The SDK answers the next show with a failure alone: the caller still hears the close, and a load starts.
        LevelPlayInterstitialListener manager = IronSource.interstitialListener;
        // With the static listener cleared, the manager's listener saved above has to be fed the
        // show failure by hand.
        IronSource.interstitialListener = null;
        List<String> closed = new ArrayList<>();
        // true means the show was started. The close callback must still run after the failure,
        // once the posted work is drained.
        assertTrue(AdManager.getInstance().showWithOptions("InterstitialShowProbability", main, () -> closed.add("closed"), false));
        manager.onAdShowFailed(new IronSourceError(509, "No ads to show"), null);
        idle(0);
        assertEquals(List.of("closed"), closed);
        assertTrue(IronSource.isInterstitialReady());
    }
}
