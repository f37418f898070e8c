/*
 * ActivityWatcher posts this 500 ms after a pause, and any other lifecycle callback removes it.
 * When it runs, it marks the owner pending so the next resume reports onResumed, and it calls
 * onSustainedResume with the paused activity.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.app.Activity;

final class ResumeTask extends Task2 {
    private ActivityWatcher owner;
    private Activity activity;

    ResumeTask(ActivityWatcher owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void execute() {
        owner.pending = true;
        if (owner.resumeListener != null) {
            owner.resumeListener.onSustainedResume(activity);
        }
    }
}
