/*
 * WebViewClient that reports page events to its owner. Loads of URLs starting with the owner's
 * prefix are cancelled, and the rest of the URL is passed to onPrefixedUrl. Other URLs load
 * normally and are reported to onNavigate with a flag from isNavigating. The two page flags and
 * the recorded original URL track whether a new load is a further navigation.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewUrlClient extends WebViewClient {
    private WebViewUrlHandler owner;

    private boolean pageLoading = false;
    private boolean pageFinished = false;
    private String originalUrl = null;

    WebViewUrlClient(WebViewUrlHandler owner) {
        this.owner = owner;


    }

    private boolean handlePrefixedUrl(WebView view, String url) {
        if (url.startsWith(owner.prefix)) {
            // Replaced on every prefixed URL, unlike the other paths, which only set it when it is
            // null.
            originalUrl = view.getOriginalUrl();
            // Example: with prefix app: the URL app:open gives path open.
            String path = url.substring(owner.prefix.length());
            owner.onPrefixedUrl(view, owner.prefix, path);
            return true;
        }
        return false;
    }


    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!handlePrefixedUrl(view, url)) {
            if (originalUrl == null) {
                originalUrl = view.getOriginalUrl();
            }
            owner.onNavigate(view, url, isNavigating(view));
            pageFinished = true;
            pageLoading = false;
            return false;
        }
        return true;
    }

    private boolean isNavigating(final WebView view) {
        // True when a page started after an earlier finish or override, such as onPageFinished
        // followed by onPageStarted, which leaves both flags set. Also true when the view's
        // original URL differs from the recorded one.
        return pageLoading && pageFinished || view.getOriginalUrl() != null
                && originalUrl != null && !view.getOriginalUrl().equals(originalUrl);
    }


    @Override
    public final void onPageFinished(WebView view, String url) {
        owner.onPageUpdate(view);
        pageLoading = false;
        pageFinished = true;
        if (originalUrl == null) {
            originalUrl = view.getOriginalUrl();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        owner.onPageUpdate(view);

        pageLoading = true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
        // The request overload delegates, so both versions follow the same rules.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
