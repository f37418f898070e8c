/*
 * Integrates IronSource LevelPlay ads into a base activity. onCreate registers a local receiver
 * for premium purchase changes and the manual rewarded listener, then initializes the SDK for
 * interstitial, banner and rewarded units: on a background thread below Android Q, inline from Q
 * up. After that, setupBanner runs on the UI thread. setupBanner finds a container view by
 * resource name and measures its height once to pick a banner size; createBanner then attaches a
 * fresh banner and loads it after a remotely configured delay. onResume forwards lifecycle to the
 * SDK, rebuilds a destroyed banner and requests interstitial and rewarded loads when ads are
 * allowed.
 */
package com.ht.commons.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.concurrent.atomic.AtomicBoolean;

import app.base.MetaDataReader;
import app.core.AdHelper;
import app.core.AdManager;
import app.core.DebugLog;
import app.core.PrefsManager;
import app.core.RemoteConfig;

public class BSV2IronSourceActivity extends BSV2InsetsActivity implements View.OnClickListener {
    /**
     * Banner container height as returned by AdHelper.pxToDp, measured once by setupBanner. A
     * value of 0 means not yet measured; later calls reuse the stored value and skip measuring.
     */
    int bannerSize = 0;
    Toast toast = null;
    IronSourceBannerLayout bannerLayout;
    FrameLayout bannerContainer;
    /**
     * Registered in onCreate for the two purchase actions and unregistered in onDestroy. Premium
     * users get the container hidden. Otherwise, a live banner whose container isn't visible is
     * destroyed and rebuilt through setupBanner. It does nothing until setupBanner has found
     * bannerContainer and createBanner has made bannerLayout.
     */
    BroadcastReceiver premiumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app_premium_bought") ||
                    intent.getAction().equals("app_premium_restore")) {
                if (bannerLayout != null && bannerContainer != null) {
                    if (AdHelper.isPremium())
                        bannerContainer.setVisibility(View.GONE);
                    else if (bannerContainer.getVisibility() != View.VISIBLE && !bannerLayout.isDestroyed()) {
                        IronSource.destroyBanner(bannerLayout);
                        setupBanner();
                    }
                }
            }
        }
    };

    private AdView adView;
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * Logs rewarded video events. After a reward, an unavailable ad, or a show failure with error
     * code 1058, it requests a new load only when no rewarded video is already available.
     */
    LevelPlayRewardedVideoListener rewardedListener = new LevelPlayRewardedVideoListener() {
        @Override
        public void onAdAvailable(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onAdAvailable");
            AdHelper.logEvent("IronSource_RewardedVideo_AdAvailable");
        }

        @Override
        public void onAdClicked(@NonNull Placement placement, AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdClicked ");
            AdHelper.logEvent("IronSource_RewardedVideo_AdClicked");
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdClosed");
            AdHelper.logEvent("IronSource_RewardedVideo_AdClosed");
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdOpened");
            AdHelper.logEvent("IronSource_RewardedVideo_AdOpened");
        }

        @Override
        public void onAdRewarded(@NonNull Placement placement, AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdRewarded " + placement.getPlacementName());
            AdHelper.logEvent("IronSource_RewardedVideo_AdRewarded");
            if (!IronSource.isRewardedVideoAvailable())
                IronSource.loadRewardedVideo();
        }

        @Override
        public void onAdShowFailed(@NonNull IronSourceError ironSourceError, AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdShowFailed " + ironSourceError.getErrorMessage());
            AdHelper.logEvent("IronSource_RewardedVideo_AdShowFailed");
            // Only error code 1058 triggers an immediate reload; other show failures wait for the
            // next loadAds call from onResume.
            if (!IronSource.isRewardedVideoAvailable() && ironSourceError.getErrorCode() == 1058)
                IronSource.loadRewardedVideo();
        }

        @Override
        public void onAdUnavailable() {
            if (!IronSource.isRewardedVideoAvailable())
                IronSource.loadRewardedVideo();
        }
    };
    /**
     * The rewarded listener registered with the SDK in onCreate, so these callbacks drive rewarded
     * reloading. A close, a reward, or a load or show failure with error code 1058 each calls
     * loadRewardedVideo when nothing is available.
     */
    LevelPlayRewardedVideoManualListener rewardedManualListener = new LevelPlayRewardedVideoManualListener() {
        @Override
        public void onAdClicked(@NonNull Placement placement, AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdClicked ");
            AdHelper.logEvent("IronSource_RewardedVideo_AdClicked");
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdClosed");
            AdHelper.logEvent("IronSource_RewardedVideo_Closed");
            if (!IronSource.isRewardedVideoAvailable())
                IronSource.loadRewardedVideo();
        }

        @Override
        public void onAdLoadFailed(@NonNull IronSourceError ironSourceError) {
            DebugLog.logDebug("IronSource onRewardedVideoAdLoadFailed " + ironSourceError.getErrorMessage());
            AdHelper.logEvent("IronSource_RewardedVideo_LoadFailed");
            // Load failures with any code other than 1058 are only logged; the next attempt comes
            // from loadAds in onResume.
            if (!IronSource.isRewardedVideoAvailable() && ironSourceError.getErrorCode() == 1058)
                IronSource.loadRewardedVideo();
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdOpened");
            AdHelper.logEvent("IronSource_RewardedVideo_Opened");
        }

        @Override
        public void onAdReady(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdReady");
            AdHelper.logEvent("IronSource_RewardedVideo_AdReady");
        }

        @Override
        public void onAdRewarded(@NonNull Placement placement, AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdRewarded " + placement.getPlacementName());
            AdHelper.logEvent("IronSource_RewardedVideo_AdRewarded");
            if (!IronSource.isRewardedVideoAvailable())
                IronSource.loadRewardedVideo();
        }

        @Override
        public void onAdShowFailed(@NonNull IronSourceError ironSourceError, AdInfo adInfo) {
            DebugLog.logDebug("IronSource onRewardedVideoAdShowFailed " + ironSourceError.getErrorMessage());
            AdHelper.logEvent("IronSource_RewardedVideo_AdShowFailed");
            if (!IronSource.isRewardedVideoAvailable() && ironSourceError.getErrorCode() == 1058)
                IronSource.loadRewardedVideo();
        }
    };
    /**
     * Logs interstitial events and keeps one interstitial loaded. A close, or a load or show
     * failure with error code 1158, requests another load when none is ready.
     */
    LevelPlayInterstitialListener interstitialListener = new LevelPlayInterstitialListener() {
        @Override
        public void onAdClicked(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onInterstitialAdClicked");
            AdHelper.logEvent("IronSource_Interstitial_Clicked");
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onInterstitialAdClosed");
            AdHelper.logEvent("IronSource_Interstitial_Closed");
            // The current scroll count is saved when an interstitial closes, so the stored value
            // always matches the most recently closed ad.
            PrefsManager.getInstance().putInt("last_interstitial_show_count", PrefsManager.getInstance().getInt("scroll_count", 0));
            if (!IronSource.isInterstitialReady())
                IronSource.loadInterstitial();
        }

        @Override
        public void onAdLoadFailed(@NonNull IronSourceError ironSourceError) {
            DebugLog.logDebug("IronSource onInterstitialAdLoadFailed " + ironSourceError.getErrorMessage());
            AdHelper.logEvent("IronSource_Interstitial_LoadFailed");
            if (!IronSource.isInterstitialReady() && ironSourceError.getErrorCode() == 1158)
                IronSource.loadInterstitial();
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onInterstitialAdOpened");
            AdHelper.logEvent("IronSource_Interstitial_Opened");
        }

        @Override
        public void onAdReady(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onInterstitialAdReady");
            AdHelper.logEvent("IronSource_Interstitial_AdReady");
        }

        @Override
        public void onAdShowFailed(@NonNull IronSourceError ironSourceError, AdInfo adInfo) {
            DebugLog.logDebug("IronSource onInterstitialAdShowFailed " + ironSourceError.getErrorMessage());
            AdHelper.logEvent("IronSource_Interstitial_ShowFailed");
            if (!IronSource.isInterstitialReady() && ironSourceError.getErrorCode() == 1158)
                IronSource.loadInterstitial();
        }

        @Override
        public void onAdShowSucceeded(AdInfo adInfo) {
            DebugLog.logDebug("IronSource onInterstitialAdShowSucceeded");
            AdHelper.logEvent("IronSource_Interstitial_ShowSucceeded");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The filter must carry both actions the receiver checks; a restore broadcast only reaches
        // it because the second action is added here.
        IntentFilter filter = new IntentFilter("app_premium_bought");
        filter.addAction("app_premium_restore");
        LocalBroadcastManager.getInstance(this).registerReceiver(premiumReceiver, filter);
        // Set before init in both branches below.
        IronSource.setLevelPlayRewardedVideoManualListener(rewardedManualListener);

        // Below Q, the app key is read on the main thread and init runs on a new thread;
        // initIronSource then hands setupBanner back to the UI thread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String appId = (String) MetaDataReader.getBuildConfigValue(this, "IRONSOURCE_APP_KEY");
            Thread thread = new Thread(() -> initIronSource(appId));
            thread.start();
        } else {
            IronSource.init(this, (String) MetaDataReader.getBuildConfigValue(this, "IRONSOURCE_APP_KEY"), IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.REWARDED_VIDEO);
            // Handler() binds to the main looper here, so setupBanner runs only after the whole
            // onCreate chain returns, including any subclass setContentView, which findViewById
            // needs.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setupBanner();
                }
            });
        }
    }

    /**
     * Runs on the thread started in onCreate. Banner setup goes through runOnUiThread because it
     * looks up views and adds layout listeners.
     */
    private void initIronSource(String sourceId) {
        IronSource.init(this, sourceId, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.REWARDED_VIDEO);
        runOnUiThread(this::setupBanner);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up a view named adView by resource name, so any layout defining that id gets a banner.
     * It returns quietly when the id is absent or the view isn't in the current layout. Called
     * from onCreate, from onResume after the banner was destroyed, and from the premium receiver.
     */
    void setupBanner() {
        int idBannerView = getResources().getIdentifier("adView", "id", getPackageName());
        if (idBannerView == 0)
            return;
        bannerContainer = findViewById(idBannerView);
        if (bannerContainer == null)
            return;
        // On the first call the container is made INVISIBLE rather than GONE, so it still takes
        // part in layout and has a real height to read.
        if (bannerSize == 0) {
            // Measure the container once laid out to pick a matching banner size
            bannerContainer.setVisibility(View.INVISIBLE);
            bannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once, so measuring and banner creation happen only on the first
                    // layout pass.
                    bannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bannerSize = AdHelper.pxToDp(BSV2IronSourceActivity.this, bannerContainer.getHeight());
                    // Kept GONE until onAdLoaded shows it, so an empty slot takes no space.
                    bannerContainer.setVisibility(View.GONE);
                    createBanner();
                }
            });
        } else {
            bannerContainer.setVisibility(View.GONE);
            createBanner();
        }

        // Boolean.TRUE.equals runs the integration check only when the DEBUG build value is
        // exactly true, and also tolerates a null lookup.
        if (Boolean.TRUE.equals(MetaDataReader.getBuildConfigValue(this, "DEBUG")))
            IntegrationHelper.validateIntegration(this);
    }

    /**
     * Size needs an exact match. A bannerSize equal to LARGE's height picks LARGE, and one equal
     * to RECTANGLE's picks RECTANGLE. Any other value, including 0 or a height one dp off, stays
     * BANNER.
     */
    private void createBanner() {
        ISBannerSize iSBannerSize = ISBannerSize.BANNER;
        if (bannerSize == ISBannerSize.LARGE.getHeight())
            iSBannerSize = ISBannerSize.LARGE;
        if (bannerSize == ISBannerSize.RECTANGLE.getHeight())
            iSBannerSize = ISBannerSize.RECTANGLE;

        bannerLayout = IronSource.createBanner(this, iSBannerSize);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing first keeps a single banner view in the container when setupBanner runs again
        // after a rebuild.
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerLayout, 0, layoutParams);
        bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdClicked(AdInfo adInfo) {
                DebugLog.logDebug("IronSource_BannerAdClicked");
                AdHelper.logEvent("IronSource_BannerAdClicked");
            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {
                AdHelper.logEvent("IronSource_BannerAdLeftApplication");
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                DebugLog.logDebug("IronSource_BannerAdLoadFailed " + ironSourceError.getErrorCode() + " " + ironSourceError.getErrorMessage());
                AdHelper.logEvent("IronSource_BannerAdLoadFailed");
                // Only error code 606 reloads at once. Other failures leave the container hidden
                // until the banner is rebuilt.
                if (ironSourceError.getErrorCode() == 606)
                    IronSource.loadBanner(bannerLayout);
            }

            @Override
            public void onAdLoaded(AdInfo adInfo) {
                AdHelper.logEvent("IronSource_BannerAdLoaded");
                // Premium is checked again here because a purchase may arrive while the load is in
                // flight.
                if (!AdHelper.isPremium())
                    bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {
                AdHelper.logEvent("IronSource_BannerAdScreenDismissed");
            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {
                AdHelper.logEvent("IronSource_BannerAdScreenPresented");
            }
        });

        // Load delay comes from remote config
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the bannerLayout field when the delay ends, so if the banner was rebuilt
                // meanwhile, the newest layout is the one loaded.
                IronSource.loadBanner(bannerLayout);
            }
        }, RemoteConfig.getInstance().getInt(0, "Data", "BannerShowDelay"));
    }

    /**
     * finish, onBackPressed, startActivity and onDestroy all destroy the banner; onResume builds a
     * new one when isDestroyed reports true.
     */
    @Override
    public void finish() {
        if (bannerLayout != null)
            IronSource.destroyBanner(bannerLayout);
        super.finish();
    }

    @NonNull
    @Override
    public Resources getResources() {
        // Font scale is pinned to 1, and from N the stable device density is used, so user font
        // and display-size settings don't change view sizes, including the measured banner
        // container. From N_MR1 a configuration context is created on each call; older versions
        // update the base resources in place.
        Configuration configuration = new Configuration();
        configuration.fontScale = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            return createConfigurationContext(configuration).getResources();
        else {
            Resources resources = super.getResources();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return resources;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (bannerLayout != null)
            IronSource.destroyBanner(bannerLayout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An IllegalArgumentException from unregistering is caught, so teardown still reaches the
        // banner and adView cleanup.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(premiumReceiver);
        } catch (IllegalArgumentException e) {
        }
        if (bannerLayout != null)
            IronSource.destroyBanner(bannerLayout);
        if (adView != null)
            adView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle is forwarded to the SDK before any banner or load work.
        IronSource.onResume(this);
        // A banner destroyed by startActivity, finish or back navigation is rebuilt when the
        // activity returns to the foreground.
        if (bannerLayout != null && bannerLayout.isDestroyed())
            setupBanner();
        // When ads are not allowed, AdHelper.handleAdsUnavailable is called instead of any
        // loading.
        if (AdHelper.canShowAds())
            loadAds();
        else AdHelper.handleAdsUnavailable();
    }

    /**
     * Protected, so subclasses may override it. It initializes AdManager with the DEBUG build
     * flag, then requests an interstitial and a rewarded video only when none is already loaded,
     * so repeated onResume calls don't stack loads.
     */
    protected void loadAds() {
        AdManager.getInstance().init(this, Boolean.TRUE.equals(MetaDataReader.getBuildConfigValue(this, "DEBUG")));
        if (!IronSource.isInterstitialReady())
            IronSource.loadInterstitial();
        if (!IronSource.isRewardedVideoAvailable())
            IronSource.loadRewardedVideo();
    }

    @Override
    public void startActivity(Intent intent) {
        // The banner is destroyed before the next activity starts; if this activity resumes,
        // onResume sees isDestroyed and sets up a new one.
        if (bannerLayout != null)
            IronSource.destroyBanner(bannerLayout);
        super.startActivity(intent);
    }
}
