/*
 * Shows the wallpapers of one category, whose name arrives as a String in the "wallpaper_data"
 * extra, in a grid. The list comes from the shared wallpaper JSON, filtered by category. refresh
 * reloads it, and when nothing is available yet and the network is up, it shows a loading dialog
 * and schedules RetryLoadRunnable. WallpaperUpdateReceiver listens for the online-wallpaper
 * broadcast while the screen exists. A tap opens the cropper or the set screen for the tapped
 * item.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import adapter.WallpaperGridAdapter;
import launcher.launcher.note.R;
import model.WallpaperData;
import network.NetworkUtil;
import util.ToastUtil;
import util.WallpaperDataUtil;

public class WallpaperEachCategoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int DEFAULT_VALUE = 0;
    Handler handler = new Handler();
    ArrayList wallpapers;
    WallpaperGridAdapter adapter;
    private BroadcastReceiver updateReceiver;
    private ProgressDialog loadingDialog;
    private String wallpaperJson;
    private LinearLayout finishIcon;
    private TextView titleText;
    private GridView gridView;
    private String category;

    public WallpaperEachCategoryActivity() {
    }

    /**
     * Static helper that dismisses the activity's loading dialog when one was created. It does
     * nothing otherwise.
     */
    static void dismissLoadingDialog(WallpaperEachCategoryActivity activity) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * The list is left empty when the JSON is null or empty. Otherwise wallpapers is refilled in
     * place (the grid adapter holds it) from the parsed list, keeping only entries whose category
     * matches the trimmed name, ignoring case.
     */
    private void loadWallpapers() {
        if (wallpapers != null) {
            wallpapers.clear();
        } else {
            wallpapers = new ArrayList();
        }
        wallpaperJson = WallpaperDataUtil.loadWallpaperJson();
        if (wallpaperJson != null && wallpaperJson.length() != 0) {
            wallpapers.addAll(WallpaperDataUtil.parseWallpaperList(wallpaperJson));
            Iterator it = wallpapers.iterator();

            while(it.hasNext()) {
                WallpaperData wallpaper = (WallpaperData)it.next();
                // The comparison trims only the requested category name. Example: " Nature " keeps
                // entries whose category is "nature", but an entry stored as " nature" is removed.
                if (!wallpaper.category.equalsIgnoreCase(category.trim())) {
                    it.remove();
                }
            }

        }
    }

    /**
     * The loading dialog is shown only on the first empty load, when no dialog exists yet, no JSON
     * was loaded and the list is empty. When offline, a toast is shown instead. A retry is posted
     * 10000 ms later. Afterwards the list is reloaded, the grid is notified, and the dialog closes
     * only once JSON has arrived.
     */
    public final void refresh() {
        if (loadingDialog == null && wallpaperJson == null && wallpapers.size() == 0) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtil.makeText(this, Toast.LENGTH_SHORT, "Network is not available, please check").show();
            } else {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("Loading...");
                loadingDialog.show();
                handler.postDelayed(new RetryLoadRunnable(this), 10000L);
            }
        }

        loadWallpapers();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (loadingDialog != null && loadingDialog.isShowing() && wallpaperJson != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * A successful result without data returns without calling the superclass. Every other result
     * is passed on to it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void onClick(View v) {
        if (v.getId() == R.id.finish_icon) {
            finish();
        }
    }

    /**
     * WallpaperDataUtil.init runs before the data is first read. The list is loaded before the
     * adapter is built around it, and refresh runs last, once the adapter and receiver exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        WallpaperDataUtil.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_each_category_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorAccent));
        }

        this.finishIcon = this.findViewById(R.id.finish_icon);
        this.titleText = this.findViewById(R.id.wallpaper_each_category_title_text);
        this.gridView = this.findViewById(R.id.photo_grid);
        this.category = (String)this.getIntent().getSerializableExtra("wallpaper_data");
        this.titleText.setText(this.category);
        this.loadWallpapers();
        this.gridView.setOnItemClickListener(this);
        this.finishIcon.setOnClickListener(this);
        if (this.adapter != null) {
            this.adapter.release();
        }

        this.adapter = new WallpaperGridAdapter(this, this.wallpapers);
        this.gridView.setAdapter(this.adapter);
        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // life of the screen.
        this.updateReceiver = new WallpaperUpdateReceiver(this);
        this.registerReceiver(this.updateReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
        refresh();
    }

    /**
     * Removing the handler's callbacks drops a pending retry, so it cannot run after the screen is
     * gone. Then the dialog is closed, the list is cleared, the adapter is released and the
     * receiver is unregistered.
     */
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        dismissLoadingDialog(this);
        this.wallpapers.clear();
        this.adapter.release();
        this.unregisterReceiver(this.updateReceiver);
    }

    /**
     * The tapped view's tag is cast to Serializable and passed as "wallpaper_data" with request
     * code 1. The target screen depends on WallpaperTabActivity.isWinnerLauncher.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, WallpaperTabActivity.isWinnerLauncher ? WallpaperCropperActivity.class : WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        this.startActivityForResult(intent, 1);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onStop() {
        super.onStop();
    }
}
