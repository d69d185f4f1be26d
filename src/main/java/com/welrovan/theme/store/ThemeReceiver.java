/*
 * Handles the wallpaper config broadcast for WallpaperTabActivity by calling update on every page
 * view in the pager's PagesAdapter. Each page must be a TabView, or the cast throws.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import adapter.PagesAdapter;
import launcher.launcher.note.R;

/** A new wallpaper config arrived: every page of the store reloads its list. */
public class ThemeReceiver extends BroadcastReceiver {
    private final WallpaperTabActivity activity;

    public ThemeReceiver(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up on each broadcast, so the activity's layout must already be set when one
        // arrives.
        ViewPager pager = activity.findViewById(R.id.viewpage);
        for (View page : ((PagesAdapter) pager.getAdapter()).views) {
            ((TabView) page).update();
        }
    }
}
