package com.ironsource.adqualitysdk.sdk.runtime;

import android.app.Activity;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Told when an activity comes back after a pause that lasted.
 */
public interface LifecycleListener {
    void onResumed(Activity activity);

    void onSustainedResume(Activity activity);
}
