package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.concurrent.Callable;

import utils.WallpaperApplier;

/** Sets a theme's wallpaper file as the home wallpaper; run off the main thread. */
final class WallpaperLoadTask implements Callable<Boolean> {
    private final Context context;
    private final String path;

    WallpaperLoadTask(Context context, String path) {
        this.context = context.getApplicationContext();
        this.path = path;
    }

    @Override
    public Boolean call() throws Exception {
        WallpaperApplier.setWallpaper(context, BitmapFactory.decodeFile(path), null, WallpaperManager.FLAG_SYSTEM);
        return true;
    }
}
