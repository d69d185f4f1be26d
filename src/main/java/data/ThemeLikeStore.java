package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores theme likes (count and liked flag, keyed by theme name or package) and the applied theme.
 */
public final class ThemeLikeStore {
    private static final String PREFS = "theme_like";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored like count for key, or defaultNum when none is stored. */
    public static int getThemeLikeNum(Context context, int defaultNum, String key) {
        return prefs(context).getInt(key + "_like_num", defaultNum);
    }

    public static void setThemeLikeNum(Context context, int num, String key) {
        prefs(context).edit().putInt(key + "_like_num", num).apply();
    }

    public static boolean getThemeIsLike(Context context, String key) {
        return prefs(context).getBoolean(key + "_is_like", false);
    }

    public static void setThemeIsLike(Context context, boolean liked, String key) {
        prefs(context).edit().putBoolean(key + "_is_like", liked).apply();
    }

    /** Remembers the package of the applied theme. */
    public static void setThemePackageName(Context context, String packageName) {
        prefs(context).edit().putString("theme_package_name", packageName).apply();
    }

    /** Records that the user has changed the theme at least once. */
    public static void setPrefHadChangeTheme(Context context) {
        prefs(context).edit().putBoolean("pref_had_change_theme", true).apply();
    }
}
