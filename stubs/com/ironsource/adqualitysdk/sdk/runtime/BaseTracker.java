package com.ironsource.adqualitysdk.sdk.runtime;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Sends a tracker's impressions; the SDK's reporting receives them in onImpression.
 */
public abstract class BaseTracker {
    protected abstract String getKey(Object key);

    public void sendImpression(JSONObject publisherData, Object webView, Object key) {
        dispatchImpression(publisherData, (WebView) webView, key);
    }

    protected void dispatchImpression(JSONObject publisherData, WebView webView, Object key) {
        onImpression(publisherData, webView, getKey(key));
    }

    protected void onImpression(JSONObject publisherData, WebView webView, String key) {
    }
}
