/*
 * Re-exports five button ids from the generated R class; each constant equals the R.id field with
 * the same name in snake case.
 */
package shared;

import com.galrifen.random.R;

/**
 * View ids of the rating screens.
 */
public final class Ids {
    public static final int buttonFeedback = R.id.button_feedback;
    public static final int buttonLater = R.id.button_later;
    public static final int buttonOk = R.id.button_ok;
    public static final int buttonRate = R.id.button_rate;
    public static final int buttonRateForUs = R.id.button_rate_for_us;
}
