package com.ironsource.adqualitysdk.sdk.runtime;

import org.json.JSONObject;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Tracks an ad item with the options it was registered with.
 */
final class ItemTracker {
    JSONObject options;
    ErrorListener listener;
    boolean stopped;

    ItemTracker(JSONObject options) {
        this.options = options;
    }

    void update(JSONObject options) {
        this.options = options;
    }

    void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    void stop() {
        stopped = true;
    }
}
