package com.ironsource.adqualitysdk.sdk.runtime;

import android.webkit.WebView;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * What a WebViewUrlClient reports to: URLs under its prefix, other navigations, page updates.
 */
public abstract class WebViewUrlHandler {
    final String prefix;

    protected WebViewUrlHandler(String prefix) {
        this.prefix = prefix;
    }

    protected abstract void onPrefixedUrl(WebView view, String prefix, String rest);

    protected abstract void onNavigate(WebView view, String url, boolean navigating);

    protected abstract void onPageUpdate(WebView view);
}
