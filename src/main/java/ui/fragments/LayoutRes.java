/*
 * Re-exports five page layout ids; each maps to R.layout.fragment_ followed by the snake-case stem
 * of its constant's name.
 */
package ui.fragments;

import com.galrifen.random.R;

/**
 * Page layouts.
 */
public final class LayoutRes {
    public static final int colorFragment = R.layout.fragment_color;
    public static final int cuisineFragment = R.layout.fragment_cuisine;
    public static final int dateFragment = R.layout.fragment_date;
    public static final int diceFragment = R.layout.fragment_dice;
    public static final int lotteryFragment = R.layout.fragment_lottery;
}
