/*
 * Exercises shared library pieces with native graphics: the reminder worker run through
 * WorkManager, window-insets padding on the settings screen, the outlined custom-font text view
 * and the data-binding mapper lists. The text-view checks work out which font a typeface came from
 * by the width of a sample word. They detect the red outline by counting strongly red pixels in a
 * rendered bitmap.
 */
package com.ht.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBinderMapper;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galrifen.random.AppTestBase;
import com.galrifen.random.R;
import com.galrifen.random.SettingsActivity;
import com.ht.commons.reminder.ReminderWork;
import com.ht.commons.ui.CustomFontTextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonsTest extends AppTestBase {
    @Test
    public void workManagerRunsReminderWorkToSuccess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric leaves ApplicationInfo.processName unset: name the default process, as a device does.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(app.getPackageName()).build());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(ReminderWork.class);
        // get() waits only until the enqueue is recorded, not until the work has run.
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        WorkInfo.State state = null;
        // Polls up to 200 × 50 ms, draining the main looper each round, until the work reports
        // SUCCEEDED.
        for (int i = 0; i < 200 && state != WorkInfo.State.SUCCEEDED; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            state = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
    }

    @Test
    public void insetsPadTopAndBottomOnly() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The window's content frame, which AppCompat later wraps around its own content view.
        View content = (View) activity.findViewById(android.R.id.content).getParent().getParent();
        // Left and right padding of 5 and 7 are set first, so the test can see that the insets
        // leave them alone.
        content.setPadding(5, 0, 7, 0);
        // System-bar insets of 1, 24, 2, 48 (left, top, right, bottom). Only 24 and 48 become
        // padding, and the insets must come back consumed.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 24, 2, 48)).build();
        assertTrue(ViewCompat.dispatchApplyWindowInsets(content, insets).isConsumed());
        assertEquals(5, content.getPaddingLeft());
        assertEquals(24, content.getPaddingTop());
        assertEquals(7, content.getPaddingRight());
        assertEquals(48, content.getPaddingBottom());
    }

    static CustomFontTextView outlined(Activity activity, String strokeWidth, String textStyle) {
        // A 40px text view with a red stroke of the given width. It has separate normal and bold
        // font assets, and the textStyle picks between them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.strokeWidth, strokeWidth).addAttribute(R.attr.strokeColor, "#FF0000")
                .addAttribute(R.attr.normalFont, "fonts/DejaVuSans.ttf").addAttribute(R.attr.boldFont, "fonts/BebasNeueBold.ttf")
                .addAttribute(android.R.attr.textStyle, textStyle).addAttribute(android.R.attr.textColor, "#000000")
                .addAttribute(android.R.attr.textSize, "40px").addAttribute(android.R.attr.text, "Roll").build();
        return new CustomFontTextView(activity, attrs);
    }

    /**
     * Renders at exactly 200×80 and counts pixels with red above 200 and green below 60. The black
     * text never meets that test, so a positive count means the outline was drawn.
     */
    static int redPixels(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 80));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 80);
        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 80; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) < 60) red++;
            }
        }
        return red;
    }

    /**
     * The width of "Roll" at 40 px serves as a fingerprint of the font file a typeface was loaded
     * from.
     */
    static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("Roll");
    }

    @Test
    public void customFontTextViewTakesFontsByStyleAndDrawsItsOutline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomFontTextView bold = outlined(activity, "4px", "bold");
        CustomFontTextView normal = outlined(activity, "0px", "normal");
        // The 0.01 tolerance absorbs float rounding. The assertNotEquals below makes sure the two
        // fonts can actually be told apart by width.
        assertEquals(width(Typeface.createFromAsset(activity.getAssets(), "fonts/BebasNeueBold.ttf")), width(bold.getTypeface()), 0.01);
        assertEquals(width(Typeface.createFromAsset(activity.getAssets(), "fonts/DejaVuSans.ttf")), width(normal.getTypeface()), 0.01);
        assertNotEquals(width(bold.getTypeface()), width(normal.getTypeface()), 0.01);

        // A 4px stroke draws the red outline and a 0px stroke draws none.
        assertTrue(redPixels(bold) > 0);
        assertEquals(0, redPixels(normal));

        // The private outline view is read after another measure and draw, and it must show the
        // new text.
        bold.setText("Shake");
        redPixels(bold);
        Field outline = CustomFontTextView.class.getDeclaredField("strokeView");
        outline.setAccessible(true);
        assertEquals("Shake", ((TextView) outline.get(bold)).getText().toString());
    }

    @Test
    public void binderMappersListTheirDependenciesInOrder() {
        // The app's mapper lists the base-adapter mapper first and this library's mapper second,
        // while the library's own mapper lists only the base-adapter one.
        List<DataBinderMapper> app = new com.galrifen.random.DataBinderMapperImpl().collectDependencies();
        assertEquals(2, app.size());
        assertTrue(app.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
        assertTrue(app.get(1) instanceof DataBinderMapperImpl);
        List<DataBinderMapper> commons = new DataBinderMapperImpl().collectDependencies();
        assertEquals(1, commons.size());
        assertTrue(commons.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
    }
}
