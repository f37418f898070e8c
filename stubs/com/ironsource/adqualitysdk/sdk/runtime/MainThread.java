package com.ironsource.adqualitysdk.sdk.runtime;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Posts to the main looper; runs on a background thread on request.
 */
final class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void post(Runnable task) {
        handler.post(task);
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else post(task);
    }

    static void runInBackground(Runnable task) {
        TaskRunner.runInBackground(task);
    }
}
