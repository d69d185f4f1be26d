/*
 * Passes the wallpaper config broadcast on to WallpaperEachCategoryActivity by calling refresh;
 * the intent's contents are ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A new wallpaper config arrived: the category grid reloads. */
public class WallpaperUpdateReceiver extends BroadcastReceiver {
    private final WallpaperEachCategoryActivity activity;

    public WallpaperUpdateReceiver(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refresh();
    }
}
