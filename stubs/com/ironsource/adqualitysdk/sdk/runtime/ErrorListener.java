package com.ironsource.adqualitysdk.sdk.runtime;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * A listener that the caller hands in; the runtime files call none of its methods.
 */
public interface ErrorListener {
}
