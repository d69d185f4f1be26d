package screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen size in pixels, shared by the wallpaper screens and the particles. */
public class ScreenSize {
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * Called as a wallpaper screen that locked the orientation closes: the size is read again from
     * that screen's display.
     */
    public static void release(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
