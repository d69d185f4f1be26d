package device;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/** The screen size in portrait pixels and the device memory, filled by init. */
public final class ScreenInfo {
    public static int screenWidth;
    public static int screenHeight;
    /** Total memory in kilobytes. */
    public static long totalMemory;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        totalMemory = info.totalMem / 1024;
    }
}
