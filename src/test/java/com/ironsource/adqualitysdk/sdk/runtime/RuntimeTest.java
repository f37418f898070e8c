/*
 * Tests the ad-quality runtime helpers: a per-frame task queue driven by the paused choreographer,
 * and an activity watcher that tells a long pause from a short one. It also covers a key-value
 * store with a worker thread, a tracker registry, a web-view impression tracker and a URL-routing
 * web-view client. Time moves only through idleFor on the main looper, at 20 ms per frame.
 * awaitBackground posts a countdown through TaskRunner and waits up to 5 s for it to run.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.galrifen.random.AppTestBase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

public class RuntimeTest extends AppTestBase {
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void awaitBackground() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.runInBackground(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * With the choreographer paused, frame callbacks run as looper time passes, at 20 ms per frame
     * here.
     */
    static void frames(int count) {
        for (int i = 0; i < count; i++) idle(20);
    }

    @Test
    public void frameTaskQueueRunsListenersOnFramesUntilRemovedAndFlushRestarts() {
        ShadowChoreographer.setPaused(true);
        FrameTaskQueue queue = FrameTaskQueue.getInstance();
        int[] runs = {0};
        FrameListener listener = () -> runs[0]++;
        queue.addTask(listener);
        frames(5);
        // At least 4 of the 5 frames must run the listener, which leaves room for one frame lost
        // to scheduling.
        assertTrue(runs[0] >= 4);
        queue.removeTask(listener);
        // One frame is let pass after removal before the count is read, then five more frames must
        // add nothing.
        frames(1);
        int removed = runs[0];
        frames(5);
        assertEquals(removed, runs[0]);

        queue.addTask(listener);
        frames(1);
        // Clearing the scheduled flag by hand stops the frame chain. Two frames let any callback
        // already posted finish, and then flush must restart the runs.
        queue.scheduled = false;
        frames(2);
        int stopped = runs[0];
        frames(5);
        assertEquals(stopped, runs[0]);
        queue.flush();
        frames(5);
        assertTrue(runs[0] >= stopped + 4);
    }

    @Test
    public void activityWatcherReportsOnlyAPauseThatLasted() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        List<String> calls = new ArrayList<>();
        ActivityWatcher watcher = new ActivityWatcher(new LifecycleListener() {
            public void onResumed(Activity a) { calls.add("resumed"); }
            public void onSustainedResume(Activity a) { calls.add("sustained"); }
        });
        // The 500 ms pause produces the sustained report and the 300 ms pause the plain resume,
        // while after release nothing more is reported.
        activity.pause();
        idle(499);
        assertTrue(calls.isEmpty());
        idle(1);
        activity.resume();
        activity.pause();
        idle(300);
        activity.resume();
        idle(1000);
        assertEquals(List.of("sustained", "resumed"), calls);
        watcher.release();
        activity.pause();
        idle(1000);
        activity.resume();
        assertEquals(2, calls.size());
    }

    @Test
    public void persistentStoreKeepsValuesAndAnswersOnItsWorker() throws Exception {
        // A store named quality with the key prefix aq_. Values are stored as strings, and getInt
        // reads back the number.
        PersistentStore store = new PersistentStore(RuntimeEnvironment.getApplication(), "quality", "aq_");
        store.put("count", "7");
        assertEquals("7", store.getString("count"));
        assertEquals(7, store.getInt("count"));
        store.remove("count");
        assertNull(store.getString("count"));

        CountDownLatch written = new CountDownLatch(1);
        // putAndNotify calls back once the value is written. getAsync must answer on the store's
        // worker thread, which the appended true confirms.
        store.putAndNotify("name", "value", written::countDown);
        assertTrue(written.await(5, TimeUnit.SECONDS));
        List<String> answers = new ArrayList<>();
        CountDownLatch answered = new CountDownLatch(1);
        store.getAsync("name", value -> {
            answers.add(value + (Thread.currentThread() == PersistentStore.getWorkerHandler().getLooper().getThread()));
            answered.countDown();
        });
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("valuetrue"), answers);
    }

    static Map trackers(TrackerRegistry registry, String name) throws Exception {
        Field field = TrackerRegistry.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map) field.get(registry);
    }

    @Test
    public void trackerRegistryClearsWhatIsRegistered() throws Exception {
        TrackerRegistry registry = new TrackerRegistry();
        registry.registerPage(new JSONObject(), null, null, null);
        awaitBackground();
        // Registering stops at the hidden keys (empty in this copy): nothing is registered.
        assertTrue(trackers(registry, "pageTrackers").isEmpty());

        // Trackers are put straight into the private maps. Each clear call must stop its trackers
        // and empty its map in the background, hence awaitBackground before the checks.
        PageTracker page = new PageTracker(new JSONObject(), null);
        ItemTracker item = new ItemTracker(new JSONObject());
        ViewImpressionTracker view = new ViewImpressionTracker(new JSONObject(), null);
        trackers(registry, "pageTrackers").put("p", page);
        trackers(registry, "itemTrackers").put("i", item);
        trackers(registry, "viewTrackers").put("v", view);
        registry.clearPages();
        registry.clearItems();
        registry.clearViews();
        awaitBackground();
        assertTrue(page.stopped && item.stopped && view.stopped);
        assertTrue(trackers(registry, "pageTrackers").isEmpty() && trackers(registry, "itemTrackers").isEmpty()
                && trackers(registry, "viewTrackers").isEmpty());
    }

    /**
     * Minimal tracker: no view is found by key, web views come from the found list, every web view
     * resolves to the item "item", and sessions are counted.
     */
    static class Tracker extends WebViewTracker<String> {
        final List<WebView> found = new ArrayList<>();
        final List<String> impressions = new ArrayList<>();
        int sessions;

        Tracker() {
            super(null);
        }

        View findView(String key) { return null; }

        void onViewsFound(String key, List<WebView> list) { list.addAll(found); }

        ViewResolver<WebView, String> createResolver() { return webView -> "item"; }

        ViewSession createSession() {
            sessions++;
            return new ViewSession();
        }

        @Override
        protected void onImpression(JSONObject data, WebView webView, String key) {
            impressions.add(key + " " + (webView == null ? "none" : found.indexOf(webView)));
        }
    }

    @Test
    public void webViewTrackerSendsImpressionsWithTheFirstWebViewAndASessionPerItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Tracker tracker = new Tracker();
        // Tracked before web views are enabled, so this impression carries no web view.
        tracker.track(new JSONObject(), "a", "key1");
        // Once enabled, every impression takes the first found web view, index 0, and the four
        // impressions over items a and b create three sessions in all.
        tracker.options.setUseWebViews(true).setPerItem(true);
        tracker.found.add(new WebView(activity));
        tracker.found.add(new WebView(activity));
        tracker.track(new JSONObject(), "a", "key2");
        tracker.track(new JSONObject(), "b", "key3");
        tracker.track(new JSONObject(), "a", "key4");
        assertEquals(List.of("key1 none", "key2 0", "key3 0", "key4 0"), tracker.impressions);
        assertEquals(3, tracker.sessions);
    }

    @Test
    public void webViewUrlClientRoutesPrefixedUrlsAndPageUpdates() {
        List<String> calls = new ArrayList<>();
        WebViewUrlClient client = new WebViewUrlClient(new WebViewUrlHandler("app://quality/") {
            protected void onPrefixedUrl(WebView view, String prefix, String rest) { calls.add(prefix + " " + rest); }
            protected void onNavigate(WebView view, String url, boolean navigating) { calls.add("go " + url); }
            protected void onPageUpdate(WebView view) { calls.add("update"); }
        });
        WebView view = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(client.shouldOverrideUrlLoading(view, "app://quality/close?now=1"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://ads.example/page"));
        client.onPageStarted(view, "https://ads.example/page", null);
        client.onPageFinished(view, "https://ads.example/page");
        assertEquals(List.of("app://quality/ close?now=1", "go https://ads.example/page", "update", "update"), calls);
    }
}
