/*
 * A tab view that lists only the wallpapers flagged as latest, in a two-column vertical grid. The
 * data comes from the shared wallpaper JSON. onCreate must run first because it looks up the
 * RecyclerView. onStart loads the data only once, update reloads it and rebuilds the adapter on
 * every call, and onDestroy clears the list and blocks any later first load.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import adapter.WallpaperListAdapter;
import launcher.launcher.note.R;
import model.WallpaperData;
import util.WallpaperDataUtil;

public class WallpaperLatestView extends TabView implements AdapterView.OnItemClickListener {
    private Activity activity;
    private RecyclerView recyclerView;
    private ArrayList wallpapers = new ArrayList();
    private WallpaperListAdapter adapter;
    /**
     * True until the first onStart has loaded data. onDestroy also sets it to false, so a later
     * onStart does not reload.
     */
    private boolean shouldLoad = true;

    public WallpaperLatestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WallpaperLatestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity; any other context fails this cast.
        activity = (Activity) context;
        LayoutInflater.from(activity).inflate(R.layout.wallpaper_latest_view_list, this, true);
    }

    @Override
    public void onCreate() {
        recyclerView = findViewById(R.id.wallpaper_item_rv);
        recyclerView.addItemDecoration(new WallpaperItemDecoration(this));
    }

    @Override
    public void onDestroy() {
        shouldLoad = false;
        wallpapers.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * setupAdapter creates a fresh adapter each time, so the notify call reaches that new adapter.
     */
    @Override
    public void update() {
        loadWallpapers();
        setupAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        if (shouldLoad) {
            loadWallpapers();
            setupAdapter();
            shouldLoad = false;
        }
    }

    /**
     * Replaces both the layout manager and the adapter on each call, using a two-column vertical
     * grid.
     */
    private void setupAdapter() {
        adapter = new WallpaperListAdapter(activity, wallpapers);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Refills the same list in place. A null or empty JSON leaves it empty, and entries without
     * isLatest are then removed.
     */
    private void loadWallpapers() {
        wallpapers.clear();
        String json = WallpaperDataUtil.loadWallpaperJson();
        if (!TextUtils.isEmpty(json)) {
            wallpapers.addAll(WallpaperDataUtil.parseWallpaperList(json));
        }

        Iterator iterator = wallpapers.iterator();
        while (iterator.hasNext()) {
            WallpaperData wallpaper = (WallpaperData) iterator.next();
            if (!wallpaper.isLatest) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Even positions (0, 2, 4, and so on) disable the tapped view; odd positions are left
        // unchanged.
        if (position % 2 == 0) {
            view.setClickable(false);
            view.setEnabled(false);
        }
    }
}
