/*
 * Keeps the wallpaper config JSON in a fixed file on external storage and turns it into
 * WallpaperData objects. saveWallpaperJson makes the folder before writing, and loadWallpaperJson
 * gives the text back or null. parseWallpaperList reads that text into a list.
 */
package util;

import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import model.WallpaperData;

/**
 * The wallpaper config JSON as fetched from the server, kept in the app's .ThemePlay folder.
 */
public class WallpaperDataUtil {

    private static File configFile() {
        return new File(Environment.getExternalStorageDirectory(), ".ThemePlay/wallpaper/wallpaper_config.json");
    }

    public static void init() {
        // The parent is the wallpaper folder; mkdirs also makes .ThemePlay, and does nothing when
        // both already exist.
        configFile().getParentFile().mkdirs();
    }

    /** The stored config, or null before the first download. */
    public static String loadWallpaperJson() {
        // A missing file throws FileNotFoundException, which is an IOException, so the null return
        // covers the first run as well as read errors.
        try (FileInputStream in = new FileInputStream(configFile())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveWallpaperJson(String json) throws IOException {
        // FileOutputStream does not create folders, so init must run before the stream is opened.
        init();
        try (FileOutputStream out = new FileOutputStream(configFile())) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    /** {"wallpapers":[{"name","category","url","thumbnailUrl","isLatest"}, ...]}; bad JSON gives an empty list. */
    public static ArrayList<WallpaperData> parseWallpaperList(String json) {
        ArrayList<WallpaperData> list = new ArrayList<>();
        try {
            // A parse error stops the loop but keeps what was already added: if the third item
            // lacks url, the first two items are returned.
            JSONArray array = new JSONObject(json).getJSONArray("wallpapers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                WallpaperData data = new WallpaperData();
                data.name = item.getString("name");
                data.category = item.getString("category");
                data.url = item.getString("url");
                // With no thumbnailUrl the full image url is used, and a missing isLatest reads as
                // false.
                data.thumbnailUrl = item.optString("thumbnailUrl", data.url);
                data.isLatest = item.optBoolean("isLatest");
                list.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
