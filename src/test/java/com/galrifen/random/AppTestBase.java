package com.galrifen.random;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ironsource.mediationsdk.IronSource;

/**
 * Robolectric keeps static fields from one test to the next: the app's singletons are dropped after
 * each test, so that the next one starts like a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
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
