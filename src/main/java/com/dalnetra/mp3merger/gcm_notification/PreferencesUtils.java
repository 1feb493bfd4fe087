/*
 * Wraps the private preferences file named mp3merger. Every getInstance call builds a new wrapper,
 * but all of them read and write that one file, so a value set through one wrapper is seen by the
 * others.
 */
package com.dalnetra.mp3merger.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's SharedPreferences.
 */
public class PreferencesUtils {

    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("mp3merger", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /**
     * Null when nothing is stored under key.
     */
    public String getPrefString(String key) {
        return preferences.getString(key, null);
    }

    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
