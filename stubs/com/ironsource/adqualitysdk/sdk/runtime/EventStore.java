package com.ironsource.adqualitysdk.sdk.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Keeps string values in the app's SharedPreferences named by the qualifier, under keys that start
 * with the prefix.
 */
final class EventStore {
    private final SharedPreferences preferences;
    private final String prefix;

    EventStore(Context context, String qualifier, String prefix) {
        this.preferences = context.getSharedPreferences(qualifier, Context.MODE_PRIVATE);
        this.prefix = prefix;
    }

    void put(String key, String value) {
        preferences.edit().putString(prefix + key, value).commit();
    }

    String getString(String key) {
        return preferences.getString(prefix + key, null);
    }

    int getInt(String key) {
        String value = getString(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    void remove(String key) {
        preferences.edit().remove(prefix + key).commit();
    }

    /** The values whose keys start with targetKey; this stand-in keeps no write times to window by minutes. */
    HashMap<String, String> loadMap(String targetKey, int minutes) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix + targetKey)) {
                values.put(entry.getKey().substring(prefix.length()), String.valueOf(entry.getValue()));
            }
        }
        return values;
    }
}
