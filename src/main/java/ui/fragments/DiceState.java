/*
 * Stores the mode as an int and the ten face values as one comma-joined string in PrefsManager;
 * with nothing saved, the mode is 1 and every face is 1.
 */
package ui.fragments;

import app.core.PrefsManager;

/**
 * The dice mode (1 to 4 dice) and the ten dice faces, kept across starts.
 */
public abstract class DiceState {
    public static int getMode() {
        return PrefsManager.getInstance().getInt("dice_mode", 1);
    }

    public static void setMode(int mode) {
        PrefsManager.getInstance().putInt("dice_mode", mode);
    }

    public static int[] loadValues() {
        int[] values = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        String saved = PrefsManager.getInstance().getString("dice_values", null);
        if (saved != null) {
            String[] parts = saved.split(",");
            // Reads only as many parts as both sides have: "3,5" gives {3,5,1,1,1,1,1,1,1,1},
            // parts past the tenth are ignored, and a part that is not a number throws
            // NumberFormatException.
            for (int i = 0; i < values.length && i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
        }
        return values;
    }

    public static void saveValues(int[] values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            // A comma goes only between values, so {3,5} becomes "3,5" with no trailing comma, the
            // form loadValues splits.
            if (text.length() > 0) text.append(',');
            text.append(value);
        }
        PrefsManager.getInstance().putString("dice_values", text.toString());
    }
}
