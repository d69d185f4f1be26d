package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's settings store (the app's default shared preferences); each getter gives its
 * default when the key was never stored.
 */
public final class CustomPrefs {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PrefsUtils.getPrefName(context), Context.MODE_PRIVATE);
    }

    public static boolean getBooleanCustomDefault(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int getIntCustomDefault(Context context, int defaultValue, String key) {
        return prefs(context).getInt(key, defaultValue);
    }
}
