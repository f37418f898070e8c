package com.ironsource.adqualitysdk.sdk.runtime;

import android.graphics.Rect;
import android.view.View;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Whether a view is shown on screen with enough of its area and size.
 */
final class ViewVisibility {
    /** clip: the visible part of the view, or null to measure it on screen. */
    static boolean isVisible(View view, float minFraction, Rect clip, int minWidth, int minHeight) {
        if (!view.isShown() || view.getWidth() < minWidth || view.getHeight() < minHeight) return false;
        Rect visible = clip != null ? clip : new Rect();
        if (clip == null && !view.getGlobalVisibleRect(visible)) return false;
        long area = (long) view.getWidth() * view.getHeight();
        return area > 0 && (long) visible.width() * visible.height() >= minFraction * area;
    }
}
