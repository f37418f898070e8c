/*
 * Reads and writes the current page and the sound setting through PrefsManager; with nothing
 * stored, the page is 0 and sound counts as on.
 */
package ui.fragments;

import app.core.PrefsManager;

/**
 * The saved page and the sound setting.
 */
public abstract class AppState {
    public static void savePage(int page) {
        PrefsManager.getInstance().putInt("saved_page", page);
    }

    public static int getSavedPage() {
        return PrefsManager.getInstance().getInt("saved_page", 0);
    }

    public static boolean isSoundOn() {
        return PrefsManager.getInstance().getBoolean("sound_on", true);
    }
}
