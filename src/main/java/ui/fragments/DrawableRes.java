/*
 * Re-exports an off and an on drawable for each of six buttons, four of them named by dice count.
 * Each constant equals the R.drawable field with the same name in snake case.
 */
package ui.fragments;

import com.galrifen.random.R;

/**
 * On and off images of the page buttons.
 */
public final class DrawableRes {
    /**
     * The two drawables of a pair differ only in their Off or On suffix.
     */
    public static final int fourDiceOff = R.drawable.four_dice_off;
    public static final int fourDiceOn = R.drawable.four_dice_on;
    public static final int megaOff = R.drawable.mega_off;
    public static final int megaOn = R.drawable.mega_on;
    public static final int oneDieOff = R.drawable.one_die_off;
    public static final int oneDieOn = R.drawable.one_die_on;
    public static final int powerOff = R.drawable.power_off;
    public static final int powerOn = R.drawable.power_on;
    public static final int threeDiceOff = R.drawable.three_dice_off;
    public static final int threeDiceOn = R.drawable.three_dice_on;
    public static final int twoDiceOff = R.drawable.two_dice_off;
    public static final int twoDiceOn = R.drawable.two_dice_on;
}
