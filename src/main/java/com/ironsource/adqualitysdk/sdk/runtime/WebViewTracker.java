/*
 * Abstract base that links a tracked item of type T to the WebViews shown for it, and sends
 * impressions through BaseTracker. Depending on Options.perItem, it keeps either one shared
 * ViewSession or one session per item in a WeakHashMap. track obtains or creates the session,
 * resets and configures it, and collects WebViews from the subclass's onViewsFound and the
 * optional ViewProvider. It then attaches them and sends an impression with the first one, on the
 * main thread when runOnMain is set. When no views are found, or forceAttach is set, a layout
 * listener on the item's view tries to attach views later.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class WebViewTracker<T> extends BaseTracker {
    /**
     * Weak keys let an item's session be dropped once the item itself is no longer strongly
     * referenced elsewhere.
     */
    private Map<T, ViewSession> sessions = new WeakHashMap<>();
    /**
     * The shared session is used for every item when perItem is false.
     */
    private ViewSession session;
    private ViewProvider viewProvider;

    abstract View findView(T t);

    abstract void onViewsFound(T t, List<WebView> list);

    abstract ViewResolver<WebView, T> createResolver();

    abstract ViewSession createSession();

    /**
     * setOptions replaces this whole object, so a change takes effect on the next track call.
     */
    Options options = new Options();

    /**
     * Each setter returns the same Options, so settings can be chained.
     */
    public class Options {
        protected List<String> allowedList = new ArrayList<>();
        private boolean checkEnabled;
        private boolean debug;
        boolean forceAttach;
        private String label;
        private boolean perItem;
        private boolean reportHash;
        private boolean runOnMain;
        private boolean useWebViews;
        private List<String> urls;
        private boolean waitForLayout;

        public Options() {
        }

        public final Options setPerItem(boolean perItem) {
            this.perItem = perItem;
            return this;
        }

        public final Options setRunOnMain(boolean runOnMain) {
            this.runOnMain = runOnMain;
            return this;
        }

        public final Options setWaitForLayout(boolean waitForLayout) {
            this.waitForLayout = waitForLayout;
            return this;
        }

        public final Options setUseWebViews(boolean z) {
            this.useWebViews = z;
            return this;
        }

        public final Options setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        public final Options setReportHash(boolean z) {
            this.reportHash = z;
            return this;
        }

        public final Options setForceAttach(boolean forceAttach) {
            this.forceAttach = forceAttach;
            return this;
        }

        public final Options setLabel(String label2) {
            this.label = label2;
            return this;
        }

        public final Options setCheckEnabled(boolean checkEnabled) {
            this.checkEnabled = checkEnabled;
            return this;
        }

        public final Options setAllowedList(List<String> allowedList) {
            // A null argument keeps the current list instead of clearing it.
            if (allowedList != null) {
                this.allowedList = allowedList;
            }
            return this;
        }

        public final Options setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }

    public WebViewTracker(ViewProvider viewProvider2) {
        this.viewProvider = viewProvider2;
    }

    /**
     * Attaches the found web views on the main thread and sends the impression with the first.
     */
    private static final class AttachViewsTask implements Runnable {
        private final WebViewTracker tracker;
        private final Object key;
        private final List<WebView> views;
        private final JSONObject publisherData;

        AttachViewsTask(WebViewTracker tracker, Object key, List<WebView> views, JSONObject publisherData) {
            this.tracker = tracker;
            this.key = key;
            this.views = views;
            this.publisherData = publisherData;
        }

        @Override
        public void run() {
            tracker.attachViews(key, views);
            // views.get(0) needs a non-empty list; track posts this task only after confirming
            // views is not empty.
            tracker.sendImpression(publisherData, views.get(0), key);
        }
    }

    /**
     * Looks for the item's web views again when its view is laid out, and attaches those it finds.
     */
    private static final class AttachOnLayoutListener implements View.OnLayoutChangeListener {
        private final WebViewTracker tracker;
        private final Object key;

        AttachOnLayoutListener(WebViewTracker tracker, Object key) {
            this.tracker = tracker;
            this.key = key;
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            // The listener stays registered through layouts that find nothing. It removes itself
            // at the first layout that yields a view and then only attaches, sending no
            // impression.
            List<WebView> found = new ArrayList<>();
            tracker.onViewsFound(key, found);
            if (!found.isEmpty()) {
                view.removeOnLayoutChangeListener(this);
                tracker.attachViews(key, found);
            }
        }
    }

    @Override
    protected final String getKey(Object key) {
        ViewSession session2;
        if (this.options.perItem) {
            session2 = this.sessions.get(key);
        } else {
            session2 = this.session;
        }
        return session2.keyFor(key);
    }

    final void track(final JSONObject publisherData, final T key, final String apiKey) {
        // A content label is used only when checking is enabled and the label is non-empty.
        boolean useContentLabel = this.options.checkEnabled && !TextUtils.isEmpty(this.options.label);
        ViewSession session2 = this.options.perItem ? this.sessions.get(key) : this.session;
        // A session is created and given a fresh resolver only once per item, or once overall in
        // shared mode; later calls reuse it.
        if (session2 == null) {
            session2 = createSession();
            if (this.options.perItem) {
                this.sessions.put(key, session2);
            } else {
                this.session = session2;
            }
            session2.setResolver(createResolver());
        }
        // Reset and configuration run on every call, for reused sessions too, so each track starts
        // from the current options.
        session2.reset();
        session2.configure(this.options.label, this.options.urls, useContentLabel, this.options.debug, this.options.waitForLayout);
        session2.setTag(apiKey);
        // Without WebView tracking, the impression goes out with no view and the session gets no
        // views attached.
        if (!this.options.useWebViews) {
            super.sendImpression(publisherData, null, key);
            return;
        }
        List<WebView> children = new ArrayList<>();
        onViewsFound(key, children);
        // Views from the subclass and from the provider are merged; with no provider, an empty
        // list stands in for its views.
        List<WebView> views = Clock.mergeLists(children, this.viewProvider != null ? this.viewProvider.provideViews((Object) key) : new ArrayList());
        // With no views found and forceAttach false, a listener is added and a view-less
        // impression is sent. With two views and forceAttach true, a listener is added and the
        // method also carries on to attach both now.
        if (views.isEmpty() || this.options.forceAttach) {
            View displayedView = findView(key);
            if (displayedView != null) {
                displayedView.addOnLayoutChangeListener(new AttachOnLayoutListener(this, key));
            }
            if (views.isEmpty()) {
                super.sendImpression(publisherData, null, key);
                return;
            }
        }
        // When runOnMain is false, attaching and sending happen on the calling thread.
        if (!this.options.runOnMain) {
            attachViews(key, views);
            super.sendImpression(publisherData, (WebView) views.get(0), key);
            return;
        }
        TaskRunner.getMainHandler().post(new AttachViewsTask(this, key, views, publisherData));
    }

    void trackWithKey(T key, String apiKey) {
        track(new JSONObject(), key, apiKey);
    }

    void trackShown(T key) {
        // The argument serves both as the lookup key for the session and, cast to String, as the
        // apiKey. The tracked item passed on is the session's target.
        track(new JSONObject(), (T) (this.options.perItem ? this.sessions.get(key) : this.session).getTarget(), (String) key);
    }

    private void attachViews(T key, List<WebView> webViews) {
        (this.options.perItem ? this.sessions.get(key) : this.session).setWebViews(webViews);
        // The hex of the first view's hashCode replaces the apiKey tag set in track; for example,
        // a hashCode of 255 becomes "ff".
        if (this.options.reportHash) {
            (this.options.perItem ? this.sessions.get(key) : this.session).setTag(Integer.toHexString(webViews.get(0).hashCode()));
        }
    }

    @Override
    public final void sendImpression(JSONObject publisherData, Object webView, Object key) {
        super.dispatchImpression(publisherData, (WebView) webView, key);
    }

    final void setViewProvider(ViewProvider viewProvider2) {
        this.viewProvider = viewProvider2;
    }

    final void setOptions(Options options2) {
        this.options = options2;
    }
}
