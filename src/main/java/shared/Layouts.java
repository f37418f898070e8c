package shared;

import com.galrifen.random.R;

/**
 * Layouts of the rating screens.
 */
public final class Layouts {
    public static final int finalRateLayout = R.layout.activity_final_rate;
    public static final int rateGuideLayout = R.layout.activity_rate_guide;
}
