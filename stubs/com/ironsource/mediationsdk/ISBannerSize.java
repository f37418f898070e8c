package com.ironsource.mediationsdk;

/**
 * Stand-in for the ironSource mediation SDK, which no registry serves: only what the app calls.
 * Banner sizes by their height in dp.
 */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(50);
    public static final ISBannerSize LARGE = new ISBannerSize(90);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(250);

    private final int height;

    private ISBannerSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
