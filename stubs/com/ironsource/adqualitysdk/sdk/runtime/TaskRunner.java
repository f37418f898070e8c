package com.ironsource.adqualitysdk.sdk.runtime;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Runs tasks in order on one background thread, or posts them to the main looper.
 */
public final class TaskRunner {
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable task) {
        background.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
