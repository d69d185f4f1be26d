package prefs;

import android.content.Context;

/** Reads values from named SharedPreferences files of this app. */
public final class PrefsUtils {
    private final Context context;

    private PrefsUtils(Context context) {
        this.context = context;
    }

    public static PrefsUtils getInstance(Context context) {
        return new PrefsUtils(context.getApplicationContext());
    }

    /** The app's default preferences file, which the launcher's settings use. */
    public static String getPrefName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public String getString(String prefName, String key, String defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
