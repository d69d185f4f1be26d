package utils;

import android.content.Context;
import android.os.Build;

/** Device capabilities the wallpaper screens check. */
public final class AppConfig {
    /** Display cutouts exist from API 28, so the window's cutout mode is set from there on. */
    public static final boolean adjustLayoutAttributes = Build.VERSION.SDK_INT >= 28;

    /** A separate lock-screen wallpaper can be set from API 24. */
    public static boolean supportsLockWallpaper() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
