package app.core;

import android.util.Log;

/**
 * Logging stays off until setup() enables it. Every tag starts with the configured
 * prefix followed by ':'; the *WithTag methods append an extra tag to it.
 */
public abstract class DebugLog {
    private static boolean enabled = false;
    private static String tag = "";

    public static void logError(String msg) {
        if(enabled) Log.e(tag+":", msg);
    }

    public static void logErrorWithTag(String extra, String msg) {
        if(enabled) Log.e(tag+":"+ extra, msg);
    }

    public static void logDebug(String msg) {
        if(enabled) Log.d(tag+":" , msg);
    }

    public static void logDebugWithTag(String extra, String msg) {
        if(enabled) Log.d(tag+":"+extra , msg);
    }

    public static void setup(boolean enableFlag, String logTag) {
        enabled = enableFlag;
        tag = logTag;
    }
}
