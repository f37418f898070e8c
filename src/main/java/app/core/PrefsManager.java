/*
 * Keeps one shared wrapper around the default SharedPreferences, built on first request. Getters
 * fall back to the given default and setters do nothing when no preferences object exists; writes
 * use apply(), which saves in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Singleton wrapper around the app's default SharedPreferences
 */
public class PrefsManager
{
    private SharedPreferences preferences;
    private static PrefsManager instance;

    /**
     * Uses the context stored by BillingManager.onCreate, so it relies on that having run before
     * the first call.
     */
    public static PrefsManager getInstance() {
        return getInstance(BillingManager.getAppContext());
    }

    /**
     * The context matters only on the first call; afterwards the same instance is returned
     * whatever is passed. The class lock keeps two threads from both building one.
     */
    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager(PreferenceManager.getDefaultSharedPreferences(context));
                }
            }
        }
        return instance;
    }

    private PrefsManager(SharedPreferences pre) {
        preferences = pre;
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return preferences != null ? preferences.getBoolean(key, defaultVal) : defaultVal;
    }

    public int getInt(String key, int defaultVal) {
        return preferences != null ? preferences.getInt(key, defaultVal) :  defaultVal;
    }

    public String getString(String key, String defaultVal) {
        return preferences != null ? preferences.getString(key, defaultVal) : defaultVal;
    }

    public void putBoolean(String key, boolean val) {
        if(null == preferences) return;
        preferences.edit().putBoolean(key, val).apply();
    }

    public void putInt(String key, int val) {
        if(null == preferences) return;
        preferences.edit().putInt(key, val).apply();
    }

    public void putString(String key, String val) {
        if(null == preferences) {
            return;
        }
        preferences.edit().putString(key, val).apply();
    }
}
