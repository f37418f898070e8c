package com.galrifen.random;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ironsource.mediationsdk.IronSource;

import app.core.AdHelper;

/**
 * Robolectric keeps static fields from one test to the next: the app's singletons are dropped after
 * each test, so that the next one starts like a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Events logged from now on, as "name params"; it takes the place of the Facebook listener. */
    public static List<String> captureEvents() {
        List<String> events = new ArrayList<>();
        AdHelper.setSecondaryEventListener((name, params) -> events.add(params.isEmpty() ? name : name + " " + params));
        return events;
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Swipes the pager of main to the page and answers that page's fragment. */
    public static <T extends Fragment> T showPage(MainActivity main, int page, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on page " + page);
    }

    /** A device grants the normal permissions of the manifest at install; Robolectric does not. */
    @Before
    public void grantNormalPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void dropSingletons() throws Exception {
        for (String name : new String[]{"app.core.PrefsManager", "app.core.RemoteConfig", "app.core.AdManager"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        IronSource.interstitialReady = false;
        IronSource.rewardedVideoAvailable = false;
        IronSource.interstitialListener = null;
        IronSource.rewardedVideoManualListener = null;
    }
}
