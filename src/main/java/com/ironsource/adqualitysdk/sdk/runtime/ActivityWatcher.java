/*
 * Reports when an activity stays paused for 500 ms with no further lifecycle callback, and then
 * reports the next resume. Each pause posts a delayed ResumeTask on a main-looper handler, and
 * every other lifecycle callback clears all messages on that handler, which cancels any task still
 * waiting. A ResumeTask that runs sets pending and calls onSustainedResume. The next
 * onActivityResumed that sees pending clears it and calls onResumed. The callbacks stay registered
 * with LifecycleRegistry from construction until release.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class ActivityWatcher {
    private Handler handler;
    /**
     * Only ResumeTask sets this and only onActivityResumed clears it, so onResumed fires at most
     * once per sustained pause.
     */
    boolean pending = false;

    private LifecycleRegistrar lifecycleCallbacks = null;

    LifecycleListener resumeListener;
    public ActivityWatcher(LifecycleListener resumeListener) {
        this.resumeListener = resumeListener;
        handler = new Handler(Looper.getMainLooper());
        final ActivityWatcher self = this;
        this.lifecycleCallbacks = new ActivityCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                self.handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                self.handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Example: a pause at time t with no other callback before t + 500 ms lets the
                // task run, but a stop at t + 300 ms removes it.
                self.handler.postDelayed(new ResumeTask(self, activity), 500);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (self.pending) {
                    self.pending = false;
                    if (self.resumeListener != null) {
                        self.resumeListener.onResumed(activity);
                    }

                }
                // This runs after the pending check, so a resume also cancels any pause task still
                // queued.
                self.handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                self.handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                self.handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                self.handler.removeCallbacksAndMessages(null);
            }
        };
        LifecycleRegistry.getInstance().register(this.lifecycleCallbacks);

    }

    /**
     * Queued tasks are cleared first so none fire after release, and the null check makes a second
     * call do nothing.
     */
    public final void release() {
        handler.removeCallbacksAndMessages(null);
        if (this.lifecycleCallbacks != null) {
            LifecycleRegistry.getInstance().unregister(this.lifecycleCallbacks);
            this.lifecycleCallbacks = null;
        }

    }
}
