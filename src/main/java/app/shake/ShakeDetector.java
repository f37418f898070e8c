/*
 * Keeps one detector in a static field. start releases any earlier detector, builds a new one for
 * the given Activity and registers it; stop and resume unregister and re-register that same
 * detector, and release also forgets it. Registration goes through a listening flag, so repeated
 * stop or resume calls do nothing extra. Each accelerometer reading becomes a magnitude in units
 * of g, which is tested against the threshold and the time gap.
 */
package app.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer and reports each shake once: an acceleration well above gravity,
 * with at least SHAKE_GAP_MS between two shakes.
 */
public class ShakeDetector implements SensorEventListener {
    public interface ShakeListener {
        void onShake();
    }

    static final float SHAKE_THRESHOLD_G = 2.5f;
    static final long SHAKE_GAP_MS = 500;

    private static ShakeDetector instance;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final ShakeListener listener;
    /**
     * Starts at minus the gap, so now - lastShakeAt > SHAKE_GAP_MS holds for the first shake once
     * uptime is above 0.
     */
    private long lastShakeAt = -SHAKE_GAP_MS;
    private boolean listening = false;

    private ShakeDetector(Activity activity, ShakeListener listener) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service or an accelerometer this stays null, listen never registers,
        // and the detector reports nothing.
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.listener = listener;
    }

    public static void start(Activity activity, ShakeListener listener) {
        release();
        instance = new ShakeDetector(activity, listener);
        instance.listen();
    }

    public static void resume() {
        if (instance != null) instance.listen();
    }

    public static void stop() {
        if (instance != null) instance.unlisten();
    }

    public static void release() {
        stop();
        instance = null;
    }

    private void listen() {
        if (!listening && accelerometer != null) {
            // registerListener answers false on failure, which leaves listening false so that a
            // later resume tries again.
            listening = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void unlisten() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gz = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Magnitude of the acceleration in g: a phone lying still reads about 1 g, and a reading
        // of (30, 20, 25) m/s² gives sqrt(1925)/9.81 ≈ 4.47 g, above 2.5.
        double gForce = Math.sqrt(gx * gx + gy * gy + gz * gz);
        long now = SystemClock.uptimeMillis();
        // Both tests are strict. A strong reading inside the gap is dropped without moving
        // lastShakeAt, so the gap counts from the last reported shake, not from the last strong
        // reading.
        if (gForce > SHAKE_THRESHOLD_G && now - lastShakeAt > SHAKE_GAP_MS) {
            lastShakeAt = now;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
