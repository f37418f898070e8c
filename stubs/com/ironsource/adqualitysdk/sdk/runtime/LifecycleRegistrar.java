package com.ironsource.adqualitysdk.sdk.runtime;

import android.app.Application;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Activity lifecycle callbacks that LifecycleRegistry registers.
 */
public interface LifecycleRegistrar extends Application.ActivityLifecycleCallbacks {
}
