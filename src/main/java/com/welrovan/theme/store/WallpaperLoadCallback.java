package com.welrovan.theme.store;

import android.util.Log;

import task.AsyncTasks;

/** Logs whether a theme's wallpaper was set. */
final class WallpaperLoadCallback implements AsyncTasks.Callback<Boolean> {

    @Override
    public void onResult(Boolean done) {
        Log.d("ThemeApply", done != null ? "theme wallpaper set" : "theme wallpaper not set");
    }
}
