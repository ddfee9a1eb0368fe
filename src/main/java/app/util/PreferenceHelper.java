/*
 * Wraps one private SharedPreferences file, reached through a lazily built process-wide instance.
 * Reads go straight to the file, and putString writes with apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. Without a name the package's default file is used.
 */
public class PreferenceHelper {
    /**
     * Volatile so the double-checked lock in getInstance sees a fully built object. The tests set
     * it back to null to start fresh.
     */
    public static volatile PreferenceHelper instance;

    public SharedPreferences preferences;

    public PreferenceHelper(Context context, String name) {
        // A null name picks the package name plus _preferences, e.g. com.example.app_preferences.
        preferences = context.getSharedPreferences(name != null ? name : context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Once built, the same instance is returned whatever context later callers pass.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context, null);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background. TokenRequest.logout calls commit on edit() when
        // the write must finish first.
        edit().putString(key, value).apply();
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
