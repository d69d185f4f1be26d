/*
 * Each start call sends one asynchronous OkHttp GET on a shared client, reading the URL from
 * default shared preferences every time. A successful body is saved through WallpaperDataUtil, and
 * then a broadcast limited to this app's package is sent. On a network failure the stack trace is
 * printed and nothing is saved or broadcast.
 */
package com.welrovan.theme.store.config;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.IOException;

import launcher.launcher.note.R;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.WallpaperDataUtil;

/**
 * Fetches the wallpaper config JSON from the wallpaper server, stores it for
 * WallpaperDataUtil.loadWallpaperJson and tells the store screens with
 * com.welrovan.theme_WALLPAPER_ONLINE_ACTION.
 */
public class WpaperConfigService {
    public static final String ACTION_WALLPAPER_ONLINE = "com.welrovan.theme_WALLPAPER_ONLINE_ACTION";
    /** Setting holding the config URL; the string resource wallpaper_config_url is its default. */
    public static final String PREF_CONFIG_URL = "wallpaper_config_url";
    private static final OkHttpClient client = new OkHttpClient();

    public static void start(Context context) {
        // The callback runs later on an OkHttp thread, so it holds the application context rather
        // than the caller.
        Context app = context.getApplicationContext();
        String url = PreferenceManager.getDefaultSharedPreferences(app)
                .getString(PREF_CONFIG_URL, app.getString(R.string.wallpaper_config_url));
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response whether the save succeeds or throws.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // Throwing here leaves the stored config unchanged and sends no broadcast.
                        throw new IOException("wallpaper config: HTTP " + r.code());
                    }
                    WallpaperDataUtil.saveWallpaperJson(r.body().string());
                }
                // setPackage keeps the broadcast within this app.
                app.sendBroadcast(new Intent(ACTION_WALLPAPER_ONLINE).setPackage(app.getPackageName()));
            }
        });
    }
}
