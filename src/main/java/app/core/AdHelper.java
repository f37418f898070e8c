/*
 * Static helpers sharing process-wide state: two optional event listeners, a font cache, and
 * PrefsManager keys for premium, session count and flags. Each logEvent variant funnels into
 * logEventWithParams, which writes a debug line and then calls the primary listener and the
 * secondary one. The purchase callbacks store the premium flag and then send a local broadcast
 * through BillingManager's application context, after which canShowAds answers false. sendFeedback
 * and rateApp start activities from the caller's Activity.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Event logging, premium state, session count, flags, fonts and the store and feedback intents.
 */
public abstract class AdHelper {
    /**
     * Receives each event passed to logEventWithParams, together with its parameter map.
     */
    public interface EventListener {
        void onEvent(String eventName, Map<String, String> params);
    }

    public interface AdCallback {
    }

    /**
     * The primary and secondary listeners are independent: setting one never replaces the other, a
     * null one is skipped, and each one present is called for every event.
     */
    private static EventListener eventListener;
    private static EventListener secondaryEventListener;
    private static AdCallback adCallback;
    /**
     * Cache of asset fonts keyed by path; it is a plain HashMap that only the synchronized
     * loadFont touches.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static void setSecondaryEventListener(EventListener listener) {
        secondaryEventListener = listener;
    }

    public static void setAdCallback(AdCallback callback) {
        adCallback = callback;
    }

    public static void logEvent(String eventName) {
        // Passes an empty immutable map, so listeners never get null parameters for events logged
        // without any.
        logEventWithParams(eventName, Collections.<String, String>emptyMap());
    }

    public static void logEvent(String eventName, String key, String value) {
        // A single-entry immutable map, so logEvent("A", "key", "value") hands listeners
        // {key=value}, and a listener that tries to change it gets UnsupportedOperationException.
        logEventWithParams(eventName, Collections.singletonMap(key, value));
    }

    public static void logEventWithParams(String eventName, Map<String, String> params) {
        // Logs first, then calls the primary listener before the secondary one; an exception
        // thrown by the primary keeps the secondary from running.
        DebugLog.logDebugWithTag("Event", eventName + " " + params);
        if (eventListener != null) eventListener.onEvent(eventName, params);
        if (secondaryEventListener != null) secondaryEventListener.onEvent(eventName, params);
    }

    public static boolean isPremium() {
        // Premium is false until a purchase or a restore stores true; nothing in this class sets
        // it back to false.
        return PrefsManager.getInstance().getBoolean("premium", false);
    }

    public static void onPurchaseSucceeded() {
        // The flag is written before the broadcast, so a receiver that checks isPremium already
        // sees true.
        PrefsManager.getInstance().putBoolean("premium", true);
        broadcast("app_premium_bought");
    }

    public static void onPurchasesQueried(boolean owned) {
        // When nothing is owned, the stored flag is left as it is, so an earlier purchase stays
        // premium.
        if (owned) {
            PrefsManager.getInstance().putBoolean("premium", true);
            broadcast("app_premium_restore");
        }
    }

    private static void broadcast(String action) {
        // Sends within this process only, through BillingManager's application context, which must
        // already be set.
        LocalBroadcastManager.getInstance(BillingManager.getAppContext()).sendBroadcast(new Intent(action));
    }

    public static void onInappDetailsLoaded() {
        DebugLog.logDebug("in-app product details loaded");
    }

    public static void onSubsDetailsLoaded() {
        DebugLog.logDebug("subscription details loaded");
    }

    /**
     * Ads run unless the app is premium.
     */
    public static boolean canShowAds() {
        return !isPremium();
    }

    public static void handleAdsUnavailable() {
        DebugLog.logDebug("ads are not loaded: premium");
    }

    public static void countSession(Context context) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        // Adds one to the stored count, which starts from 0: the first start stores 1, the next
        // one 2.
        prefs.putInt("session_count", prefs.getInt("session_count", 0) + 1);
    }

    public static int getSessionCount() {
        return PrefsManager.getInstance().getInt("session_count", 0);
    }

    public static boolean hasFlag(String name) {
        // Flags live under a "flag_" prefix, so setFlag("x") stores flag_x as true and
        // hasFlag("x") then answers true; a flag never set answers false.
        return PrefsManager.getInstance().getBoolean("flag_" + name, false);
    }

    public static void setFlag(String name) {
        PrefsManager.getInstance().putBoolean("flag_" + name, true);
    }

    /**
     * An asset font, loaded once and then reused.
     */
    public static synchronized Typeface loadFont(String path, Context context) {
        Typeface font = fonts.get(path);
        // Creates the typeface from assets only on the first request for a path, and later calls
        // return the same object; the class-level lock keeps two threads from loading one path
        // twice.
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), path);
            fonts.put(path, font);
        }
        return font;
    }

    public static void applyFont(String path, TextView textView) {
        textView.setTypeface(loadFont(path, textView.getContext()));
    }

    public static void sendFeedback(Activity activity, String email, String subject, String body) {
        // ACTION_SENDTO with a mailto URI limits the choice to email apps; the subject and body
        // travel as the standard extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }

    /**
     * Opens the store page of this app; the web page where no store app handles it.
     */
    public static void rateApp(Activity activity) {
        String pkg = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // A null match means no installed app handles market links, so the web page for the same
        // package is opened instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        activity.startActivity(intent);
    }

    public static int pxToDp(Context context, int px) {
        // Divides by the display density and rounds: 300 px at density 2.0 gives 150 dp, and 5 px
        // at 2.0 gives 2.5, which rounds to 3.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Name of the cached config file in the files folder.
     */
    public static String getConfigFileName(Context context) {
        return "remote_config.bs";
    }
}
