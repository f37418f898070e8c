/*
 * Mimics the mediation SDK's static API with flags and listeners: a load marks its ad ready and
 * posts onAdReady to the main thread, and a show clears that flag and posts its callbacks.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

/**
 * Stand-in for the ironSource mediation SDK, which no registry serves: only what the app calls.
 * Loads succeed at once and fire their listener on the main thread; a show opens, succeeds and closes.
 */
public class IronSource {
    public enum AD_UNIT {INTERSTITIAL, BANNER, REWARDED_VIDEO}

    public static String appKey;
    public static boolean adaptersDebug;
    public static boolean interstitialReady;
    public static boolean rewardedVideoAvailable;
    public static LevelPlayInterstitialListener interstitialListener;
    public static LevelPlayRewardedVideoManualListener rewardedVideoManualListener;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
    }

    public static void setAdaptersDebug(boolean debug) {
        adaptersDebug = debug;
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoManualListener = listener;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Always succeeds without any request, whereas the real SDK can end a load with
     * onAdLoadFailed.
     */
    public static void loadInterstitial() {
        interstitialReady = true;
        post(() -> {
            if (interstitialListener != null) interstitialListener.onAdReady(new AdInfo());
        });
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            post(() -> {
                if (interstitialListener != null)
                    interstitialListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), new AdInfo());
            });
            return;
        }
        interstitialReady = false;
        post(() -> {
            if (interstitialListener == null) return;
            AdInfo info = new AdInfo();
            interstitialListener.onAdOpened(info);
            interstitialListener.onAdShowSucceeded(info);
            interstitialListener.onAdClosed(info);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void loadRewardedVideo() {
        rewardedVideoAvailable = true;
        post(() -> {
            if (rewardedVideoManualListener != null) rewardedVideoManualListener.onAdReady(new AdInfo());
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> {
            if (!banner.isDestroyed() && banner.listener != null) banner.listener.onAdLoaded(new AdInfo());
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }
}
