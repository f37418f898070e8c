/*
 * Re-exports view ids as constants; each equals the generated R.id field whose snake-case name
 * matches, so a view renamed in a layout needs its R reference here changed as well.
 */
package ui.fragments;

import com.galrifen.random.R;

/**
 * View ids of the page layouts.
 */
public final class IdRes {
    /**
     * The constants are sorted alphabetically by name rather than grouped by screen, so related
     * ids, such as the dice ones, are spread through the list.
     */
    public static final int colorHexText = R.id.color_hex_text;
    public static final int copyButton = R.id.copy_button;
    public static final int cuisineText = R.id.cuisine_text;
    public static final int dayText = R.id.day_text;
    public static final int descriptionText = R.id.description_text;
    /**
     * Each dice count from one to four has a selector button, a layout and one id per die view;
     * the four-dice set names its dice first to fourth.
     */
    public static final int fourDiceButton = R.id.four_dice_button;
    public static final int fourDiceFirst = R.id.four_dice_first;
    public static final int fourDiceFourth = R.id.four_dice_fourth;
    public static final int fourDiceLayout = R.id.four_dice_layout;
    public static final int fourDiceSecond = R.id.four_dice_second;
    public static final int fourDiceThird = R.id.four_dice_third;
    /**
     * The from and to sets of ids have the same shape: a button, a text and a label each.
     */
    public static final int fromDateButton = R.id.from_date_button;
    public static final int fromDateText = R.id.from_date_text;
    public static final int fromLabel = R.id.from_label;
    /**
     * Six lottery number ids, numbered 1 to 6 rather than 0 to 5.
     */
    public static final int lotteryNumber1 = R.id.lottery_number_1;
    public static final int lotteryNumber2 = R.id.lottery_number_2;
    public static final int lotteryNumber3 = R.id.lottery_number_3;
    public static final int lotteryNumber4 = R.id.lottery_number_4;
    public static final int lotteryNumber5 = R.id.lottery_number_5;
    public static final int lotteryNumber6 = R.id.lottery_number_6;
    public static final int megaButton = R.id.mega_button;
    public static final int monthYearText = R.id.month_year_text;
    public static final int oneDie = R.id.one_die;
    public static final int oneDieButton = R.id.one_die_button;
    public static final int oneDieLayout = R.id.one_die_layout;
    public static final int powerButton = R.id.power_button;
    public static final int resultImage = R.id.result_image;
    public static final int rollButton = R.id.roll_button;
    public static final int threeDiceButton = R.id.three_dice_button;
    public static final int threeDiceFirst = R.id.three_dice_first;
    public static final int threeDiceLayout = R.id.three_dice_layout;
    public static final int threeDiceSecond = R.id.three_dice_second;
    public static final int threeDiceThird = R.id.three_dice_third;
    public static final int titleText = R.id.title_text;
    public static final int toDateButton = R.id.to_date_button;
    public static final int toDateText = R.id.to_date_text;
    public static final int toLabel = R.id.to_label;
    public static final int twoDiceButton = R.id.two_dice_button;
    public static final int twoDiceFirst = R.id.two_dice_first;
    public static final int twoDiceLayout = R.id.two_dice_layout;
    public static final int twoDiceSecond = R.id.two_dice_second;
    public static final int weekdayText = R.id.weekday_text;
}
