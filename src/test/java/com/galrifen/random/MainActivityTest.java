/*
 * Robolectric tests of MainActivity. They check the page indicator's position and the saved page
 * as the pager moves, and what an accelerometer shake does to the shown page, the event log and
 * the shake sound. Events are captured through captureEvents, and sounds through the shadow of the
 * activity's SoundPool, which records each resource played.
 */
package com.galrifen.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSoundPool;

import app.core.PrefsManager;
import ui.fragments.AppState;
import ui.fragments.RandomColorFragment;

public class MainActivityTest extends AppTestBase {
    @Test
    public void indicatorFollowsTheSwipeAndTheSelectedPageIsSaved() {
        MainActivity main = startMain();
        LinearLayout dots = main.findViewById(R.id.indicator_dots);
        RelativeLayout.LayoutParams indicator = (RelativeLayout.LayoutParams) main.findViewById(R.id.page_indicator).getLayoutParams();
        // Spacing is the distance between the first two dots, so the indicator's margin for page n
        // should be edgePadding + n × spacing; with 16 and 40, page 2 would sit at 96.
        int spacing = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(spacing > 0);
        assertEquals(main.edgePadding, indicator.leftMargin);

        main.viewPager.setCurrentItem(2, false);
        assertEquals(main.edgePadding + 2 * spacing, indicator.leftMargin);
        // Moving the pager stores the page through AppState at once.
        assertEquals(2, AppState.getSavedPage());

        // A stored page of 7 is not restored: the new activity opens on page 0.
        AppState.savePage(7);
        assertEquals(0, startMain().viewPager.getCurrentItem());
    }

    static void shake(SensorManager sensors) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 20, 25}).build());
    }

    static boolean waitForShakeSound(MainActivity main) throws InterruptedException {
        ShadowSoundPool pool = shadowOf(main.soundPlayer.soundPool);
        // Polls up to 80 times at 25 ms, 2 s in all, because the sound need not play at once;
        // clearing afterwards lets the next call see only new plays.
        for (int i = 0; i < 80 && !pool.wasResourcePlayed(R.raw.shake_sound); i++) Thread.sleep(25);
        boolean played = pool.wasResourcePlayed(R.raw.shake_sound);
        pool.clearPlayed();
        return played;
    }

    @Test
    public void shakeRollsTheShownPageAndPlaysTheSoundWhenItIsOn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before setup so that it already exists when the activity is created.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity main = controller.setup().get();
        List<String> events = captureEvents();

        shake(sensors);
        // On the first page, a shake plays the sound but logs no User_Shake event.
        assertFalse(events.contains("User_Shake"));
        assertTrue(waitForShakeSound(main));

        RandomColorFragment colour = showPage(main, 1, RandomColorFragment.class);
        TextView hex = colour.getView().findViewById(R.id.color_hex_text);
        // Advances the looper clock 600 ms, past the 500 ms SHAKE_GAP_MS, before the next shake.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shake(sensors);
        // The colour page now shows a hex value other than white, and User_Shake is logged.
        assertNotEquals("#FFFFFF", hex.getText().toString());
        assertTrue(events.contains("User_Shake"));
        assertTrue(waitForShakeSound(main));

        // Sound is switched off directly in prefs; 1200 ms later, a shake still logs a second
        // User_Shake but plays nothing.
        PrefsManager.getInstance().putBoolean("sound_on", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        shake(sensors);
        assertTrue(events.lastIndexOf("User_Shake") > events.indexOf("User_Shake"));
        assertFalse(waitForShakeSound(main));
    }
}
