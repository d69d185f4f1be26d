/*
 * Fills a ListView with the installed live wallpaper services and, on a tap, starts the system
 * change screen for that service. onCreate binds the list and its tap handler and loads once.
 * onResume reloads, so services installed or removed while the screen was away show up. The
 * services field and the adapter's labels are rebuilt together in the same order, so a tapped
 * position indexes both.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import launcher.launcher.note.R;

/**
 * Live wallpaper tab (layout livewallpaper_list): the installed live wallpaper services; a tap
 * opens the system's live wallpaper change screen for the tapped one.
 */
public class LiveWallpaperView extends TabView {
    /**
     * Kept parallel to the adapter's labels, so it must only change inside update, where a new
     * adapter follows.
     */
    private final List<ResolveInfo> services = new ArrayList<>();
    private ListView listView;

    public LiveWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        listView = findViewById(R.id.live_wallpaper_list);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ResolveInfo info = services.get(position);
            // The component extra names the tapped service, so the system screen opens on that
            // wallpaper.
            getContext().startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)));
        });
        update();
    }

    @Override
    public void onResume() {
        update();
    }

    @Override
    public void update() {
        PackageManager pm = getContext().getPackageManager();
        services.clear();
        // Every service that answers the wallpaper service intent, with its metadata loaded by
        // GET_META_DATA.
        services.addAll(pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA));
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : services) {
            labels.add(info.loadLabel(pm));
        }
        // A new adapter replaces the old list each time. Update needs listView, which is only
        // assigned in onCreate.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
    }
}
