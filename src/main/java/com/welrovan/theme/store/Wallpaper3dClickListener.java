/*
 * On click, starts the system live wallpaper chooser with WallpaperTabActivity as the starting
 * context; no result comes back.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

/** The 3D wallpaper button: opens the system's live wallpaper chooser. */
public class Wallpaper3dClickListener implements View.OnClickListener {
    private final WallpaperTabActivity activity;

    public Wallpaper3dClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
    }
}
