package com.ironsource.adqualitysdk.sdk.runtime;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Finds which views of a screen are visible by its options and keeps them as the
 * impression's views; the access$ members are what its inner tasks call.
 */
final class ViewImpressionTracker {
    static final class Config {
        final boolean runOnMain;
        final boolean includeChildren;
        final int minWidth;
        final int minHeight;

        Config(JSONObject options) {
            runOnMain = options.optBoolean("runOnMain");
            includeChildren = options.optBoolean("includeChildren");
            minWidth = options.optInt("minWidth");
            minHeight = options.optInt("minHeight");
        }

        static boolean access$1400(Config config) {
            return config.runOnMain;
        }

        static boolean access$1500(Config config) {
            return config.includeChildren;
        }

        static int access$1700(Config config) {
            return config.minHeight;
        }

        static int access$1800(Config config) {
            return config.minWidth;
        }
    }

    private final List<View> visibleViews = new ArrayList<>();
    List<View> shownViews = new ArrayList<>();
    private float minVisibleFraction;
    private Config config;
    LoadListener loadListener;
    ResultCallback callback;
    boolean stopped;

    ViewImpressionTracker(JSONObject options, LoadListener loadListener) {
        update(options, loadListener);
    }

    void update(JSONObject options, LoadListener loadListener) {
        this.minVisibleFraction = (float) options.optDouble("minVisibleFraction", 0.5);
        this.config = new Config(options);
        this.loadListener = loadListener;
    }

    void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    void stop() {
        stopped = true;
    }

    static List<View> access$500(ViewImpressionTracker tracker) {
        return tracker.visibleViews;
    }

    static float access$800(ViewImpressionTracker tracker) {
        return tracker.minVisibleFraction;
    }

    static Config access$900(ViewImpressionTracker tracker) {
        return tracker.config;
    }

    static void access$1000(ViewImpressionTracker tracker, List<View> views) {
        tracker.shownViews = views;
    }

    /** Adds the visible descendants of root (the activity's content when root is null) to out, when asked to. */
    static void access$1100(Activity activity, View root, float minFraction, boolean includeChildren, int minWidth,
                            int minHeight, List<View> out) {
        View start = root != null ? root : activity.findViewById(android.R.id.content);
        if (!includeChildren || !(start instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) start;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (ViewVisibility.isVisible(child, minFraction, null, minWidth, minHeight)) out.add(child);
            access$1100(activity, child, minFraction, true, minWidth, minHeight, out);
        }
    }
}
