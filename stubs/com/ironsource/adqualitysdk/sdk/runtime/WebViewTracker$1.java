package com.ironsource.adqualitysdk.sdk.runtime;

import android.webkit.WebView;

import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Attaches the found web views on the main thread and sends the impression with the first.
 */
final class WebViewTracker$1 implements Runnable {
    private final WebViewTracker tracker;
    private final Object key;
    private final List<WebView> views;
    private final JSONObject publisherData;

    WebViewTracker$1(WebViewTracker tracker, Object key, List<WebView> views, JSONObject publisherData) {
        this.tracker = tracker;
        this.key = key;
        this.views = views;
        this.publisherData = publisherData;
    }

    @Override
    public void run() {
        WebViewTracker.access$600(tracker, key, views);
        tracker.sendImpression(publisherData, views.get(0), key);
    }
}
