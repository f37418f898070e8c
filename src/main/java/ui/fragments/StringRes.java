package ui.fragments;

import com.galrifen.random.R;

/**
 * Asset font paths of the pages.
 */
public final class StringRes {
    public static final int mainFont = R.string.mainFont;
    public static final int secondaryFont = R.string.secondaryFont;
}
