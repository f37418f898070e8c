package com.ironsource.adqualitysdk.sdk.runtime;

import android.app.ActivityThread;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Registers callbacks with the running application's activity lifecycle.
 */
public final class LifecycleRegistry {
    private static final LifecycleRegistry instance = new LifecycleRegistry();

    public static LifecycleRegistry getInstance() {
        return instance;
    }

    public void register(LifecycleRegistrar callbacks) {
        ActivityThread.currentApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregister(LifecycleRegistrar callbacks) {
        ActivityThread.currentApplication().unregisterActivityLifecycleCallbacks(callbacks);
    }
}
