/*
 * Re-exports the CustomFontTextView attribute array and the index of each attribute within it.
 */
package shared;

import com.galrifen.random.R;

/**
 * CustomFontTextView's attributes.
 */
public final class Styleables {
    /**
     * Pass this array to obtainStyledAttributes, then read each value from the TypedArray at its
     * index constant below.
     */
    public static final int[] customFontTextView = R.styleable.CustomFontTextView;
    public static final int customFontTextViewStrokeWidth = R.styleable.CustomFontTextView_strokeWidth;
    public static final int customFontTextViewStrokeColor = R.styleable.CustomFontTextView_strokeColor;
    public static final int customFontTextViewNormalFont = R.styleable.CustomFontTextView_normalFont;
    public static final int customFontTextViewBoldFont = R.styleable.CustomFontTextView_boldFont;
    public static final int customFontTextViewItalicFont = R.styleable.CustomFontTextView_italicFont;
}
