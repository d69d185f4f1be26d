package utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.IOException;

/** Sets bitmaps as the home (1) or lock (2) wallpaper through WallpaperManager. */
public final class WallpaperApplier {

    /** Scales the bitmap, keeping its aspect ratio, so that its height is size.y. */
    public static Bitmap scaleToSize(Bitmap bitmap, PointF size) {
        float ratio = size.y / bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), (int) size.y, true);
    }

    /** Drops the wallpaper this process holds, freeing memory before a new one is set. */
    public static void prepare(Context context) {
        WallpaperManager.getInstance(context).forgetLoadedWallpaper();
    }

    /**
     * which is 1 for the home screen (its desired size becomes size when given) or 2 for the
     * lock screen.
     */
    public static void setWallpaper(Context context, Bitmap bitmap, PointF size, int which) throws IOException {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        if (size != null && which == WallpaperManager.FLAG_SYSTEM) {
            manager.suggestDesiredDimensions((int) size.x, (int) size.y);
            updateDesiredSize(context);
        }
        manager.setBitmap(bitmap, null, true, which);
    }

    /** Sets a drawable of another package's resources as the wallpaper. */
    public static void setWallpaper(Context context, Resources resources, int resId) throws IOException {
        WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeResource(resources, resId));
    }

    /** Stores the suggested wallpaper size so the launcher suggests the same one again. */
    public static void updateDesiredSize(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit()
                .putInt("wallpaper_width", manager.getDesiredMinimumWidth())
                .putInt("wallpaper_height", manager.getDesiredMinimumHeight()).apply();
    }
}
