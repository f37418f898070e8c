package com.ironsource.adqualitysdk.sdk.runtime;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * What a WebViewTracker keeps of one tracked item: its settings, tag and web views; its target is
 * the item that the resolver finds for the first web view.
 */
public class ViewSession {
    ViewResolver resolver;
    String label;
    List<String> urls;
    boolean useContentLabel;
    boolean debug;
    boolean waitForLayout;
    String tag;
    List<WebView> webViews = new ArrayList<>();

    void setResolver(ViewResolver resolver) {
        this.resolver = resolver;
    }

    void reset() {
        tag = null;
        webViews = new ArrayList<>();
    }

    void configure(String label, List<String> urls, boolean useContentLabel, boolean debug, boolean waitForLayout) {
        this.label = label;
        this.urls = urls;
        this.useContentLabel = useContentLabel;
        this.debug = debug;
        this.waitForLayout = waitForLayout;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    void setWebViews(List<WebView> webViews) {
        this.webViews = webViews;
    }

    /** The key of an impression: the session's tag, and the content label when it is used. */
    String keyFor(Object item) {
        return useContentLabel ? label + ":" + tag : tag;
    }

    Object getTarget() {
        return resolver == null || webViews.isEmpty() ? null : resolver.resolve(webViews.get(0));
    }
}
