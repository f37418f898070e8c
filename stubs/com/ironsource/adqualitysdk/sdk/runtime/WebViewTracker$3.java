package com.ironsource.adqualitysdk.sdk.runtime;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Looks for the item's web views again when its view is laid out, and attaches those it finds.
 */
final class WebViewTracker$3 implements View.OnLayoutChangeListener {
    private final WebViewTracker tracker;
    private final Object key;

    WebViewTracker$3(WebViewTracker tracker, Object key) {
        this.tracker = tracker;
        this.key = key;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        List<WebView> found = new ArrayList<>();
        tracker.onViewsFound(key, found);
        if (!found.isEmpty()) {
            view.removeOnLayoutChangeListener(this);
            WebViewTracker.access$600(tracker, key, found);
        }
    }
}
