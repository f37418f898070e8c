package com.ironsource.adqualitysdk.sdk.runtime;

import org.json.JSONObject;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Tracks a page of the publisher's app with the options it was registered with.
 */
final class PageTracker {
    JSONObject options;
    ViewProvider viewProvider;
    RequestCallback callback;
    ActivityCallbacks activityCallbacks;
    boolean stopped;

    PageTracker(JSONObject options, ViewProvider viewProvider) {
        this.options = options;
        this.viewProvider = viewProvider;
    }

    void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    void update(JSONObject options) {
        this.options = options;
    }

    void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    void setActivityCallbacks(ActivityCallbacks activityCallbacks) {
        this.activityCallbacks = activityCallbacks;
    }

    void stop() {
        stopped = true;
    }
}
