/*
 * Click handler that asks its WallpaperTabActivity to select tab index 2.
 */
package com.welrovan.theme.store;

import android.view.View;

public class CategoryTabListener implements View.OnClickListener {
    private final WallpaperTabActivity activity;

    public CategoryTabListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(2);
    }
}
