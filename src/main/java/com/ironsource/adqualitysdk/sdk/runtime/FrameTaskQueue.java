/*
 * Singleton that keeps one per-frame task for each registered listener and drives the frame loop.
 * addTask, removeTask and flush only post small tasks through MainThread.post, and those tasks
 * change the map and the scheduled flag.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.HashMap;

// Runs the tasks of the registered listeners on every frame while any are registered
public final class FrameTaskQueue {

    /**
     * Reused across frames while the loop runs, and FlushTask clears it when the loop stops.
     */
    Choreographer.FrameCallback frameCallback;

    HashMap<FrameListener, Task2> tasks = new HashMap<>();

    /**
     * True from when a start task posts FlushTask until ResetScheduledTask clears it.
     */
    boolean scheduled;

    private static FrameTaskQueue instance;

    Handler handler;

    private FrameTaskQueue() {
        handler = new Handler(Looper.getMainLooper());
    }

    ActivityCallbacks activityCallbacks;

    public final void addTask(FrameListener listener) {
        MainThread.post(new AddTask(this, listener));
    }

    public final void removeTask(FrameListener listener) {
        MainThread.post(new RemoveTask(this, listener));
    }

    /**
     * Creates the single instance on first use, and synchronized makes concurrent first calls
     * share one instance.
     */
    public static synchronized FrameTaskQueue getInstance() {
        if (instance == null) {
            instance = new FrameTaskQueue();
        }
        return instance;
    }

    public final synchronized void flush() {
        MainThread.post(new FlushAllTask(this));
    }

}
