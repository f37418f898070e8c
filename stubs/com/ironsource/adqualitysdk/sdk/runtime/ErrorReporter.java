package com.ironsource.adqualitysdk.sdk.runtime;

import android.util.Log;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Reports an error: here it is logged.
 */
final class ErrorReporter {
    static void report(String where, String what, Throwable error, boolean fatal) {
        Log.e("AdQuality", where + " " + what, error);
    }
}
