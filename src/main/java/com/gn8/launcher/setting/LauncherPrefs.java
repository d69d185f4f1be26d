package com.gn8.launcher.setting;

import android.content.Context;

import prefs.CustomPrefs;

/**
 * String settings of the launcher, kept in the same store as CustomPrefs.
 */
public final class LauncherPrefs {
    public static String getStringCustomDefault(Context context, String key, String defaultValue) {
        return CustomPrefs.prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        CustomPrefs.prefs(context).edit().putString(key, value).apply();
    }
}
