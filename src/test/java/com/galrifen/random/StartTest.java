/*
 * Checks a cold start: the application class, a remote-config value, and the main activity's first
 * page and seven indicator dots. It also checks that the pager page chosen before the activity is
 * destroyed comes back on the next start. writeScreen renders a view tree off-screen at 480×800
 * into a PNG.
 */
package com.galrifen.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.core.RemoteConfig;
import ui.fragments.FirstPageFragment;

/**
 * The start, as the host runs it; it also writes the picture of the main screen to target/screens/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {
    @Test
    public void appStartsAndOpensOnTheSavedPage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RandomApplication);
        assertEquals(4, RemoteConfig.getInstance().getInt(0, "Data", "PopUpNextInterval"));

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.fragments[0] instanceof FirstPageFragment);
        assertEquals(7, ((LinearLayout) main.findViewById(R.id.indicator_dots)).getChildCount());
        writeScreen(main.getWindow().getDecorView(), new File("target/screens/main.png"));

        main.viewPager.setCurrentItem(3);
        // Page 3 is selected before teardown, so the second start has to restore a page other than
        // the default 0.
        first.pause().stop().destroy();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, second.viewPager.getCurrentItem());
    }

    static void writeScreen(View root, File file) throws Exception {
        // The decor view is never attached to a real window, so it gets an exact 480×800 measure
        // and layout before it is drawn; the NATIVE graphics mode makes the draw produce real
        // pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates the folder when it is missing. The quality value 100 has no effect for
        // PNG, which is lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
