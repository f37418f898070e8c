package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/**
 * Stand-in for the ironSource mediation SDK, which no registry serves: only what the app calls.
 * The banner view: an empty frame of the requested size's height.
 */
public class IronSourceBannerLayout extends FrameLayout {
    public final ISBannerSize size;
    public LevelPlayBannerListener listener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
