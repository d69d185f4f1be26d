/*
 * Builds a vertical list of category rows inside a ScrollView created in code. update reads the
 * stored wallpaper JSON and groups entries by category, ignoring case and surrounding spaces and
 * keeping first-seen order. It then inflates one row per group with the count in the title. update
 * clears the rows first, so repeated calls never duplicate them.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import launcher.launcher.note.R;
import model.WallpaperData;
import util.WallpaperDataUtil;

/**
 * Categories tab: one row per category of the stored list, showing its first wallpaper; a tap
 * opens WallpaperEachCategoryActivity for it.
 */
public class WallpaperCategoryView extends TabView {
    private final LinearLayout rows;

    /**
     * The row container is built here, not in XML, so it exists before onCreate runs update.
     */
    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        addView(scroll);
    }

    @Override
    public void onCreate() {
        update();
    }

    @Override
    public void update() {
        rows.removeAllViews();
        String json = WallpaperDataUtil.loadWallpaperJson();
        // With no stored config yet the list stays empty; update can run again once a config
        // arrives.
        if (json == null) {
            return;
        }
        LinkedHashMap<String, ArrayList<WallpaperData>> categories = new LinkedHashMap<>();
        for (WallpaperData data : WallpaperDataUtil.parseWallpaperList(json)) {
            // Example: "Nature " and "nature" both become "nature", so one row counts both
            // entries.
            String key = data.category.trim().toLowerCase();
            if (!categories.containsKey(key)) {
                categories.put(key, new ArrayList<>());
            }
            categories.get(key).add(data);
        }
        // The view must be inflated with an Activity context, both for this cast and for
        // startActivity.
        Activity activity = (Activity) getContext();
        for (ArrayList<WallpaperData> list : categories.values()) {
            WallpaperData first = list.get(0);
            View row = LayoutInflater.from(activity).inflate(R.layout.wallpaper_item, rows, false);
            ((TextView) row.findViewById(R.id.wallpaper_item_name)).setText(first.category + " (" + list.size() + ")");
            Glide.with(activity).load(first.thumbnailUrl).centerCrop().into((ImageView) row.findViewById(R.id.wallpaper_item_image));
            row.setOnClickListener(v -> activity.startActivity(new Intent(activity, WallpaperEachCategoryActivity.class)
                    .putExtra("wallpaper_data", first.category)));
            rows.addView(row);
        }
    }
}
