package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The folder that keeps copies of set wallpapers, with their thumbnails in "thumbnail". */
public final class AppInitializer {
    public static final int THUMBNAIL_WIDTH = 270;
    public static String wallpaperDir = Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/wallpaper";

    // A screen opened straight from another app still finds the folders.
    static {
        init();
    }

    /** Creates the wallpaper and thumbnail folders. */
    public static void init() {
        new File(wallpaperDir, "thumbnail").mkdirs();
    }

    /** Decodes the file at a power-of-two sample size that keeps it at least a thumbnail wide. */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= THUMBNAIL_WIDTH) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap scaled to THUMBNAIL_WIDTH as a PNG named fileName in the thumbnail
     * folder. An existing thumbnail is kept unless overwrite is set; a null bitmap writes nothing.
     */
    public static void saveThumbnail(Bitmap bitmap, String fileName, boolean overwrite) {
        File file = new File(wallpaperDir + "/thumbnail", fileName);
        if (bitmap == null || (file.exists() && !overwrite)) {
            return;
        }
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH,
                Math.max(1, bitmap.getHeight() * THUMBNAIL_WIDTH / bitmap.getWidth()), true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
