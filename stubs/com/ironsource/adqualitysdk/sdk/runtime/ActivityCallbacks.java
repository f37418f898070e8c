package com.ironsource.adqualitysdk.sdk.runtime;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Activity lifecycle callbacks, each method given by the caller.
 */
public abstract class ActivityCallbacks implements LifecycleRegistrar {
}
