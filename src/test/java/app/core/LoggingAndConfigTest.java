/*
 * Robolectric tests of two paths. The first checks that AdHelper.logEvent reaches both the
 * Firebase measurement listener and the Facebook app event queue. The second checks that
 * RemoteConfig reads the bundled asset, then the cached file, then a fresh copy fetched from a
 * URL. The await helper polls a condition while draining the main looper, so work that lands later
 * on another thread or as a posted task has time to finish. Singletons are dropped between phases
 * through the inherited dropSingletons, so each getInstance builds anew from the files on disk.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventCollection;
import com.facebook.appevents.AppEventQueue;
import com.galrifen.random.AppTestBase;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoggingAndConfigTest extends AppTestBase {
    static void await(BooleanSupplier condition) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s in all, idling the main looper each round so
        // posted tasks run; the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void collectFacebookEvents(List<String> into) throws Exception {
        // Reads the private event collection of AppEventQueue by reflection; field.get(null) works
        // because the field is static.
        Field field = AppEventQueue.class.getDeclaredField("appEventCollection");
        field.setAccessible(true);
        AppEventCollection events = (AppEventCollection) field.get(null);
        for (AccessTokenAppIdPair pair : events.keySet()) {
            for (AppEvent event : events.get(pair).getEventsToPersist()) {
                // Records each event as its name plus the value of its key parameter; repeated
                // calls append the same events again, which does not affect the contains check.
                into.add(event.getName() + " " + event.getJSONObject().optString("key"));
            }
        }
    }

    /** Takes the events that the Facebook queue holds into facebook and answers whether one is nameAndKey. */
    static boolean facebookLogged(List<String> facebook, String nameAndKey) {
        try {
            collectFacebookEvents(facebook);
        } catch (Exception e) {
            // BooleanSupplier cannot throw checked exceptions, so a reflection failure surfaces as
            // an AssertionError that fails the await.
            throw new AssertionError(e);
        }
        return facebook.contains(nameAndKey);
    }

    @Test
    public void eventsReachFirebaseAndFacebook() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> firebase = new CopyOnWriteArrayList<>();
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener((origin, name, params, time) -> {
            // Records only events whose origin is "app", as "name value".
            if ("app".equals(origin)) firebase.add(name + " " + params.getString("key"));
        });
        List<String> facebook = new ArrayList<>();
        // This one call must reach both sinks, each as "Test_Event value".
        AdHelper.logEvent("Test_Event", "key", "value");
        await(() -> firebase.contains("Test_Event value"));
        await(() -> facebookLogged(facebook, "Test_Event value"));

        // An application id other than BuildConfig's package: the DEBUG lookup answers null.
        BillingManager.appContext = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.galrifen.random.debug";
            }
        };
        // Logged with the wrapped context in place; the event must still reach the Facebook queue.
        AdHelper.logEvent("Debug_Build_Event", "key", "value");
        await(() -> facebookLogged(facebook, "Debug_Build_Event value"));
    }

    static byte[] encrypt(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES in ECB mode with PKCS5 padding under a fixed key, giving the bytes that RemoteConfig
        // reads, as the asserts below show.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(), "AES"));
        return cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void remoteConfigReadsTheAssetThenTheCacheAndRefreshesFromItsUrl() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Before any init in this test, the cache file already equals the bundled conf.bs byte for
        // byte.
        File cache = new File(app.getFilesDir(), AdHelper.getConfigFileName(app));
        try (InputStream asset = app.getAssets().open("conf.bs")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(cache.toPath()));
        }
        RemoteConfig config = RemoteConfig.getInstance();
        assertEquals(4, config.getInt(0, "Data", "PopUpNextInterval"));
        assertEquals(1000, config.getInt(0, "Data", "AdLoadingDuration"));

        // Replaces the cache with a config whose interval is the string "7" and whose delay is not
        // a number.
        Files.write(cache.toPath(), encrypt("{\"Data\": {\"PopUpNextInterval\": \"7\", \"BannerShowDelay\": \"soon\"}}"));
        dropSingletons();
        config = RemoteConfig.getInstance();
        // With no URL, the cached interval of 7 wins over the asset's 4.
        config.init(app, "conf.bs", null);
        assertEquals(7, config.getInt(0, "Data", "PopUpNextInterval"));
        // getInt takes the default first: "soon" does not parse and gives 9, and a key or section
        // missing from the cache gives the default, even AdLoadingDuration, which the asset held
        // as 1000.
        assertEquals(9, config.getInt(9, "Data", "BannerShowDelay"));
        assertEquals(3, config.getInt(3, "Data", "AdLoadingDuration"));
        assertEquals(3, config.getInt(3, "Other", "PopUpNextInterval"));

        byte[] served = encrypt("{\"Data\": {\"PopUpNextInterval\": 11}}");
        // Port 0 lets the system pick a free port; the URL below reads it back from the bound
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/conf.bs", exchange -> {
            exchange.sendResponseHeaders(200, served.length);
            exchange.getResponseBody().write(served);
            exchange.close();
        });
        server.start();
        try {
            dropSingletons();
            RemoteConfig refreshed = RemoteConfig.getInstance();
            refreshed.init(app, "conf.bs", "http://127.0.0.1:" + server.getAddress().getPort() + "/conf.bs");
            // The refresh finishes later, so await polls until the served 11 shows; after that,
            // the cache file must hold exactly the served bytes.
            await(() -> refreshed.getInt(0, "Data", "PopUpNextInterval") == 11);
            assertArrayEquals(served, Files.readAllBytes(cache.toPath()));
        } finally {
            // Stops the server with no delay, even when an assert fails.
            server.stop(0);
        }
    }
}
