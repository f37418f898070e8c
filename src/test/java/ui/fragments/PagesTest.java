/*
 * Drives each page of the main activity under Robolectric and checks what the user sees: the
 * rolling colour, lottery, date and dice animations, the cuisine pick, and the first and last
 * pages. idle moves the main looper's clock forward and runs whatever falls due, and animation
 * frames are stepped 83 ms apart. Each test starts its own activity. The dice test also checks
 * that rolled values and the chosen mode survive the start of a second activity.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galrifen.random.AppTestBase;
import com.galrifen.random.MainActivity;
import com.galrifen.random.R;

public class PagesTest extends AppTestBase {
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the drawable resource id that Robolectric recorded, so tests can tell which image a
     * view shows.
     */
    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void colourRollShowsTwelveMatchingColoursAndIgnoresTapsMeanwhile() {
        RandomColorFragment page = showPage(startMain(), 1, RandomColorFragment.class);
        Set<String> shown = new HashSet<>();
        page.rollButton.performClick();
        // Twelve frames run with 83 ms between them. A second click at frame 6 must not restart
        // the roll, so frameCount stays at 6.
        for (int frame = 1; frame <= 12; frame++) {
            String hex = page.hexText.getText().toString();
            assertTrue(hex.matches("#[0-9A-F]{6}"));
            assertEquals(Color.parseColor(hex), ((ColorDrawable) page.colorView.getBackground()).getColor());
            shown.add(hex);
            if (frame == 6) {
                page.rollButton.performClick();
                assertEquals(6, page.frameCount);
            }
            idle(83);
        }
        assertFalse(page.rolling);
        // Twelve different colours means every frame drew a new one.
        assertEquals(12, shown.size());
    }

    @Test
    public void lotterySwitchesGamesDrawsUpToTheLimitAndCopies() {
        MainActivity main = startMain();
        LotteryFragment page = showPage(main, 2, LotteryFragment.class);
        assertEquals(LotteryFragment.MEGA, page.selectedType);
        assertEquals(R.drawable.mega_on, resId(page.megaButton.getBackground()));
        assertEquals(R.drawable.power_off, resId(page.powerButton.getBackground()));
        // Picking power swaps the on and off images of the two buttons.
        page.powerButton.performClick();
        assertEquals(R.drawable.power_on, resId(page.powerButton.getBackground()));
        assertEquals(R.drawable.mega_off, resId(page.megaButton.getBackground()));

        int maxMain = 0, maxExtra = 0;
        // Runs 600 rolls, which are expected to reach the top of each range: 69 for the five main
        // numbers, which never repeat within a roll, and 26 for the sixth.
        for (int roll = 0; roll < 600; roll++) {
            page.rollButton.performClick();
            for (int i = 0; i < 5; i++) maxMain = Math.max(maxMain, page.numbers[i]);
            maxExtra = Math.max(maxExtra, page.numbers[5]);
            assertTrue(page.numbers[0] >= 1 && page.numbers[5] >= 1);
            assertEquals(5, Arrays.stream(page.numbers, 0, 5).distinct().count());
        }
        assertEquals(69, maxMain);
        assertEquals(26, maxExtra);
        // The copied text joins the two-digit labels with single spaces and puts two spaces before
        // the sixth, as in "03 14 22 45 67  12".
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            String text = ((TextView) page.numberViews.get(i)).getText().toString();
            assertEquals(String.format("%02d", page.numbers[i]), text);
            expected.append(i == 5 ? "  " : i > 0 ? " " : "").append(text);
        }
        page.getView().findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected.toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(expected + " copied to clipboard.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateRollStaysInTheRangeAndAReversedRangeStops() throws Exception {
        DateRangeFragment page = showPage(startMain(), 3, DateRangeFragment.class);
        SimpleDateFormat labels = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        assertEquals(labels.format(new Date(now)), page.fromText.getText().toString());
        // The default range runs from today to 30 days ahead, with 86400000 ms making one day.
        assertEquals(labels.format(new Date(now + 30L * 86400000)), page.toText.getText().toString());

        page.getView().findViewById(R.id.to_date_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2031, 0, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks that the picker's click posted, before the label is read.
        idle(0);
        assertEquals("Jan 15, 2031", page.toText.getText().toString());

        SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        page.rollButton.performClick();
        // Each frame's date lies on or after from and before to. The day label and the month-year
        // label together read as dd MMM yyyy.
        for (int frame = 0; frame < 12; frame++) {
            assertFalse(page.pickedDate.before(page.fromDate));
            assertTrue(page.pickedDate.before(page.toDate));
            assertEquals(day.format(page.pickedDate), page.dayText.getText() + " " + page.monthYearText.getText());
            idle(83);
        }
        assertFalse(page.rolling);

        page.getView().findViewById(R.id.from_date_button).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2032, 0, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // With from set after to, the roll is refused with a toast and no frame runs.
        page.rollButton.performClick();
        assertEquals("\"To\" should be later than \"from\"", ShadowToast.getTextOfLatestToast());
        assertFalse(page.rolling);
        assertEquals(0, page.frameCount);
    }

    @Test
    public void diceModesRollTheirOwnDiceAndKeepTheirFacesAcrossRestarts() {
        DiceFragment page = showPage(startMain(), 4, DiceFragment.class);
        assertEquals(View.VISIBLE, page.diceCountLayouts[0].getVisibility());
        assertEquals(R.drawable.one_die_on, resId(page.diceCountButtons[0].getDrawable()));

        // The third button selects mode 3 and leaves only the third layout shown.
        page.diceCountButtons[2].performClick();
        assertEquals(3, DiceState.getMode());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, page.diceCountLayouts[i].getVisibility());
        }
        assertEquals(R.drawable.three_dice_on, resId(page.diceCountButtons[2].getDrawable()));
        assertEquals(R.drawable.one_die_off, resId(page.diceCountButtons[0].getDrawable()));

        int[] before = page.diceValues.clone();
        // With the choreographer paused, the dice keep their rolling image while time is idled.
        ShadowChoreographer.setPaused(true);
        page.rollButton.performClick();
        idle(20);
        assertTrue(page.diceViews[3].isRolling());
        assertEquals(R.drawable.dice_rolling, resId(page.diceViews[3].getDrawable()));
        // Picking one die in the middle of a roll is ignored, so the mode stays at 3.
        page.diceCountButtons[0].performClick();
        assertEquals(3, DiceState.getMode());
        // Waits up to 50 steps of 100 ms for the roll to finish.
        for (int wait = 0; wait < 50 && page.diceViews[3].isRolling(); wait++) idle(100);
        assertFalse(page.diceViews[3].isRolling());
        // The ten values span all the modes. From these checks, slots 3 to 5 are the three dice of
        // mode 3, so only those change, to values from 1 to 6, and the rest keep their earlier
        // values.
        for (int i = 0; i < 10; i++) {
            if (i < 3 || i > 5) assertEquals(before[i], page.diceValues[i]);
            else assertTrue(page.diceValues[i] >= 1 && page.diceValues[i] <= 6);
        }
        int[] rolled = page.diceValues.clone();
        // Resumes frames and lets pending ones run before the next activity starts.
        ShadowChoreographer.setPaused(false);
        idle(100);

        // A fresh activity is expected to show the same values and mode, with each face image
        // picked by value; slot 0 of faces is unused.
        DiceFragment again = showPage(startMain(), 4, DiceFragment.class);
        assertTrue(Arrays.equals(rolled, again.diceValues));
        assertEquals(View.VISIBLE, again.diceCountLayouts[2].getVisibility());
        int[] faces = {0, R.drawable.dice_one, R.drawable.dice_two, R.drawable.dice_three, R.drawable.dice_four,
                R.drawable.dice_five, R.drawable.dice_six};
        assertEquals(faces[rolled[4]], resId(again.diceViews[4].getDrawable()));
    }

    @Test
    public void cuisineFirstAndLastPagesShow() {
        MainActivity main = startMain();
        assertEquals(main.getString(R.string.first_page_title),
                ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        CuisineFragment cuisine = showPage(main, 5, CuisineFragment.class);
        // A click picks one of twelve cuisine names.
        cuisine.performClick();
        List<String> names = Arrays.asList("Pizza", "Burgers", "Steakhouse", "Asian", "Home", "Mexican", "Diner",
                "BBQ", "American", "Seafood", "Sandwiches", "Italian");
        assertTrue(names.contains(cuisine.cuisineText.getText().toString()));
        LastPageFragment last = showPage(main, 6, LastPageFragment.class);
        assertEquals(main.getString(R.string.last_page_text),
                ((TextView) last.getView().findViewById(R.id.description_text)).getText().toString());
    }
}
