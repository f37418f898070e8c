package com.ironsource.adqualitysdk.sdk.runtime;

import java.util.List;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Gives the web views that belong to an item.
 */
public interface ViewProvider {
    List provideViews(Object key);
}
