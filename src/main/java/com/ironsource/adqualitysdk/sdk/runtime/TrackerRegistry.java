/*
 * Keeps three registries of trackers: pages, items and view impressions. Each registry is a map
 * keyed by a string that buildKey assembles from fields of the caller's JSON options. Every
 * register or track call queues a task on TaskRunner's background runner. The task looks up the
 * key, creates a tracker if none is stored, otherwise updates the stored one, and then re-binds
 * the caller's callbacks. The clear calls also queue a task, which copies the map's values,
 * empties the map and stops each copied tracker, so the maps change only inside queued tasks.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class TrackerRegistry {
    // Counters driving the opaque branch checks.
    private static int flowCounter = 1;
    private static int flowIndex;
    // Key material mixed into decodeString.
    private static int cipherInt = 493005877;
    private static char cipherChar;
    /**
     * At most one tracker per key, because registering the same key again updates the stored
     * tracker instead of adding another.
     */
    private Map<String, PageTracker> pageTrackers = new HashMap<>();
    private Map<String, ItemTracker> itemTrackers = new HashMap<>();
    private Map<String, ViewImpressionTracker> viewTrackers = new HashMap<>();

    private static long cipherLong;

    /**
     * The anonymous task classes reach the three instance maps through these static accessors
     * rather than through the fields directly.
     */
    static Map<String, ViewImpressionTracker> viewTrackersOf(TrackerRegistry registry) {
        int i = flowIndex = (flowCounter + 65) % 128;
        Map<String, ViewImpressionTracker> map = registry.viewTrackers;
        flowCounter = (i + 17) % 128;
        return map;
    }

    static Map<String, PageTracker> pageTrackersOf(TrackerRegistry registry) {
        int i = flowIndex = (flowCounter + 67) % 128;
        Map<String, PageTracker> map = registry.pageTrackers;
        int i1 = i + 99;
        flowCounter = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return map;
    }

    static Map<String, ItemTracker> itemTrackersOf(TrackerRegistry registry) {
        int i = flowIndex + 71;
        int i1 = i % 128;
        flowCounter = i1;
        int i2 = i % 2;
        Map<String, ItemTracker> map = registry.itemTrackers;
        if (i2 == 0) {
            throw null;
        }
        i1 += 11;
        flowIndex = i1 % 128;
        return map;
    }

    /**
     * Returns buildKey's result, so every registry maps equal options fields to the same key.
     */
    static String keyOf(JSONObject options) {
        flowIndex = (flowCounter + 93) % 128;
        String key = buildKey(options);
        int i = flowIndex + 75;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return key;
    }

    /**
     * Returns before the work is done; the lookup, creation and update all happen later on the
     * background runner.
     */
    public final void registerPage(final JSONObject options, final RequestCallback callback, final ActivityCallbacks activityCallbacks, final ViewProvider viewProvider) {
        TaskRunner.runInBackground(new Task() {
            @Override
            public final void execute() {
                final String key = keyOf(options);
                PageTracker pageTracker = pageTrackersOf(TrackerRegistry.this).get(key);
                // A first registration builds the tracker from the options and provider; a repeat
                // swaps in the new provider before applying the new options.
                if (pageTracker == null) {
                    pageTracker = new PageTracker(options, viewProvider);
                    pageTrackersOf(TrackerRegistry.this).put(key, pageTracker);
                } else {
                    pageTracker.setViewProvider(viewProvider);
                    pageTracker.update(options);
                }
                // Both callbacks are set on every call, for new and existing trackers alike, so
                // the latest registration's values replace any earlier ones.
                pageTracker.setCallback(callback);
                pageTracker.setActivityCallbacks(activityCallbacks);
            }
        });
        int i = flowCounter + 63;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            int i2 = 28 / 0;
        }
    }

    public final void clearItems() {
        TaskRunner.runInBackground(new Task() {
            @Override
            public final void execute() {
                // Iterating a copy keeps the loop independent of the map, which is emptied on the
                // next line before any tracker is stopped.
                List<ItemTracker> trackers = new ArrayList<>(itemTrackersOf(TrackerRegistry.this).values());
                itemTrackersOf(TrackerRegistry.this).clear();
                for (ItemTracker itemTracker : trackers) {
                    // Stopping happens after removal, so a later registration with the same key
                    // builds a fresh tracker rather than reusing a stopped one.
                    itemTracker.stop();
                }
            }
        });
        int i = flowIndex + 71;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            int i2 = 25 / 0;
        }
    }

    /**
     * Behaves like trackView with no load listener, so a repeat registration also clears any
     * listener set earlier.
     */
    public final void registerView(JSONObject options, ResultCallback response) {
        int i = flowIndex + 101;
        flowCounter = i % 128;
        int i1 = i % 2;
        trackView(options, response, null);
        if (i1 == 0) {
            int i2 = 90 / 0;
        }
    }

    public final void clearViews() {
        TaskRunner.runInBackground(new Task() {
            @Override
            public final void execute() {
                List<ViewImpressionTracker> impressionTrackers = new ArrayList<>(viewTrackersOf(TrackerRegistry.this).values());
                viewTrackersOf(TrackerRegistry.this).clear();
                for (ViewImpressionTracker viewImpressionTracker : impressionTrackers) {
                    viewImpressionTracker.stop();
                }
            }
        });
        int i = flowCounter + 61;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            int i2 = 88 / 0;
        }
    }

    public final void clearPages() {
        TaskRunner.runInBackground(new Task() {
            @Override
            public final void execute() {
                List<PageTracker> pageTrackerList = new ArrayList<>(pageTrackersOf(TrackerRegistry.this).values());
                pageTrackersOf(TrackerRegistry.this).clear();
                for (PageTracker pageTracker : pageTrackerList) {
                    pageTracker.stop();
                }
            }
        });
        int i = flowIndex + 1;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * Same lookup-or-create pattern as registerPage, keyed by the same buildKey string but held in
     * the separate view registry.
     */
    public final void trackView(final JSONObject options, final ResultCallback callback, final LoadListener loadListener) {
        TaskRunner.runInBackground(new Task() {
            @Override
            public final void execute() {
                final String key = keyOf(options);
                ViewImpressionTracker viewImpressionTracker = viewTrackersOf(TrackerRegistry.this).get(key);
                if (viewImpressionTracker == null) {
                    viewImpressionTracker = new ViewImpressionTracker(options, loadListener);
                    viewTrackersOf(TrackerRegistry.this).put(key, viewImpressionTracker);
                } else {
                    // An existing tracker receives both the new options and the new load listener,
                    // even when that listener is null.
                    viewImpressionTracker.update(options, loadListener);
                }
                viewImpressionTracker.setCallback(callback);
            }
        });
        flowIndex = (flowCounter + 73) % 128;
    }

    /**
     * Concatenates the string values of four named options fields, with a constant inserted after
     * the first. optString yields an empty string for an absent field. With values "a", "b", "c"
     * and "d", the key is "a", then the constant, then "bcd". Options that differ only in other
     * fields therefore share one key and one tracker.
     */
    private static String buildKey(JSONObject options) {
        String str = new StringBuilder()
                .append(options.optString(decodeString(-16777216 - Color.rgb(0, 0, 0),
                "",
                (char) (32331 - (ViewConfiguration.getWindowTouchSlop() >> 8)), "\0\0\0\0", "")
                .intern()))
                .append(decodeString(-618168878 - TextUtils.indexOf("", '0'), "",
                (char) (KeyEvent.keyCodeFromString("") + 45509), "\0\0\0\0", "").intern())
                .append(options.optString(decodeString(ViewConfiguration.getEdgeSlop() >> 16,
                "",
                (char) (43867 - (ViewConfiguration.getEdgeSlop() >> 16)), "\0\0\0\0", "")
                .intern()))
                .append(options.optString(decodeString(1563720790 - KeyEvent.keyCodeFromString(""),
                "",
                (char) (20557 - ExpandableListView.getPackedPositionGroup(0L)), "\0\0\0\0", "")
                .intern()))
                .append(options.optString(decodeString((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 847669623,
                "",
                (char) (54426 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)), "\0\0\0\0",
                "").intern())).toString();
        flowCounter = (flowIndex + 45) % 128;
        return str;
    }

    public final void registerItem(final JSONObject options, final ErrorListener errorListener) {
        TaskRunner.runInBackground(new Task() {
            @Override
            public final void execute() {
                // The key is computed inside the task, so later changes to the options object
                // before the task runs affect the key.
                final String key = keyOf(options);
                ItemTracker itemTracker = itemTrackersOf(TrackerRegistry.this).get(key);
                if (itemTracker == null) {
                    itemTracker = new ItemTracker(options);
                    itemTrackersOf(TrackerRegistry.this).put(key, itemTracker);
                } else {
                    itemTracker.update(options);
                }
                // The error listener is replaced on every registration, whether the tracker is new
                // or existing.
                itemTracker.setListener(errorListener);
            }
        });
        int i = flowCounter + 15;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    // Deobfuscates a string constant; the shared cipher state is guarded by CipherState.lock.
    private static String decodeString(int offset, String data, char seed, String state, String keys) {
        char[] keyChars = keys != null ? keys.toCharArray() : null;
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        // The position counter and lastChar are shared static fields, so the whole pass runs under
        // one lock to keep concurrent calls from interleaving.
        synchronized (CipherState.lock) {
            // Working on clones leaves the argument arrays unchanged across the pass.
            char[] keyCopy = keyChars.clone();
            char[] stateCopy = stateChars.clone();
            // The seed is mixed into the first key char and the offset into the third state char
            // before any output is produced.
            keyCopy[0] = (char) (seed ^ keyCopy[0]);
            stateCopy[2] += (char) offset;
            int length = dataChars.length;
            char[] result = new char[length];
            CipherState.position = 0;
            while (true) {
                int index = CipherState.position;
                if (index >= length) {
                    return new String(result);
                }
                // Each step reads one key char and one state char and rewrites a third slot,
                // cycling modulo 4. At index 0 it reads key[0] and state[2] and writes slot 3. At
                // index 1 it reads key[1] and state[3] and writes slot 0.
                int next = (index + 2) % 4;
                int slot = (index + 3) % 4;
                int product = keyCopy[index % 4] * 32718;
                char stateChar = stateCopy[next];
                char value = (char) ((product + stateChar) % 65535);
                CipherState.lastChar = value;
                // The quotient of the scaled key char feeds the next state char, and the remainder
                // value replaces the key char, so every output depends on all earlier steps.
                stateCopy[slot] = (char) ((keyCopy[slot] * 32718 + stateChar) / 65535);
                keyCopy[slot] = value;
                int current = CipherState.position;
                // Each output char is the data char XORed with the step value and with the three
                // static mix-in fields.
                result[current] = (char) (int) (value ^ dataChars[current] ^ cipherLong ^ cipherInt ^ cipherChar);
                CipherState.position = current + 1;
            }
        }
    }
}
