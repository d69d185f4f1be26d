/*
 * Click handler that asks its WallpaperTabActivity to select tab index 0.
 */
package com.welrovan.theme.store;

import android.view.View;

public class LatestTabListener implements View.OnClickListener {
    private final WallpaperTabActivity activity;

    public LatestTabListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(0);
    }
}
