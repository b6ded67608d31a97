package com.proj.minecraftskins.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // The application context holds no activity; every instance reads the same "settings"
        // file.
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The preferences themselves are shared: the context keeps one SharedPreferences per name.
     */
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    /**
     * A missing value is "".
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes in the background; readers in this process see the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getValue(String key) {
        return getString(key);
    }

    /**
     * The preference that the main screen stores for the data download.
     */
    public String primaryKey() {
        // The stored key name; renaming it loses values already saved on devices.
        return "is_sounds";
    }

    public String secondaryKey() {
        // Also a stored key name; the same rule applies.
        return "database_version";
    }
}
