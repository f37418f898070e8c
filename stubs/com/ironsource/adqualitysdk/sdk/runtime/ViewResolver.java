package com.ironsource.adqualitysdk.sdk.runtime;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Finds the item that a view belongs to.
 */
public interface ViewResolver<V, T> {
    T resolve(V view);
}
