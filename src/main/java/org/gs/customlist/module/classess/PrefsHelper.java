/*
 * Thin static wrappers over the default SharedPreferences, overloaded by value type, so callers
 * choose the type through the value or default they pass.
 */
package org.gs.customlist.module.classess;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the ad settings in the app's default SharedPreferences.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void put(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after a put already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key as a different type than it was written with makes SharedPreferences throw
     * ClassCastException.
     */
    public static boolean get(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static int get(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }
}
