package com.ironsource.adqualitysdk.sdk.runtime;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Time and list helpers.
 */
final class Clock {
    static long now() {
        return System.currentTimeMillis();
    }

    /** The views of both lists, each once, in order. */
    static List<WebView> mergeLists(List<WebView> first, List<WebView> second) {
        LinkedHashSet<WebView> merged = new LinkedHashSet<>(first);
        merged.addAll(second);
        return new ArrayList<>(merged);
    }
}
