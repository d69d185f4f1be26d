/*
 * Clicking this listener's tab switches WallpaperTabActivity to the page at index 1 (the second
 * page).
 */
package com.welrovan.theme.store;

import android.view.View;

public class LiveTabListener implements View.OnClickListener {
    private final WallpaperTabActivity activity;

    public LiveTabListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(1);
    }
}
