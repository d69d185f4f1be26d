/*
 * Hosts three wallpaper pages, latest, live and categories, in a ViewPager with a matching tab
 * row, where page position and tab index are kept equal. The starting page comes from the
 * EXTRA_CURRENT_THEME extra, and selectTab keeps currentIndex, the pager and the tabs in step
 * after swipes. The package name decides whether a 3D-wallpaper button appears and sets the static
 * isWinnerLauncher flag. Lifecycle calls are forwarded to the pages, a receiver for the
 * online-wallpaper action is held from onCreate to onDestroy, and needsRefresh makes the next
 * onStart reload the latest and category pages.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.config.WpaperConfigService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import adapter.PagesAdapter;
import launcher.launcher.note.R;
import screen.ScreenSize;
import utils.AppInitializer;

public class WallpaperTabActivity extends Activity implements ViewPager.OnPageChangeListener {
    WallpaperLatestView latestView;
    private WallpaperCategoryView categoryView;
    private TabView liveView;
    private ThemeTab tabLayout;
    private ViewPager viewPager;
    private int currentIndex;
    /**
     * Read and cleared only in onStart, where a true value triggers update on the latest and
     * category pages; this class never sets it to true.
     */
    boolean needsRefresh;
    private ArrayList<View> pages = new ArrayList<>();
    private boolean hasWallpaper3d;
    private boolean isPieLauncher;
    private boolean isMiLauncher;
    private boolean isNote10Launcher;
    /**
     * Static, so other classes can read it without an instance; every onCreate sets it again from
     * the package name.
     */
    public static boolean isWinnerLauncher;
    private ImageView wallpaper3dButton;
    private BroadcastReceiver themeReceiver;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so AppInitializer is set up before any view in this activity
        // is created.
        AppInitializer.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_wallpaper_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        latestView = new WallpaperLatestView(this, null);
        latestView.onCreate();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the pager adapter can attach it as a page.
        liveView = (TabView) inflater.inflate(R.layout.livewallpaper_list, null);
        liveView.onCreate();
        categoryView = new WallpaperCategoryView(this, null, 0);
        categoryView.onCreate();

        Window window = getWindow();
        if (window != null) {
            // Clearing the window background leaves only the layout's own views to paint the
            // screen.
            window.setBackgroundDrawable(null);
        }

        tabLayout = findViewById(R.id.indicator_layout);
        viewPager = findViewById(R.id.viewpage);
        // Pages are added in the same order as tab indices 0, 1 and 2, and the pager position and
        // tab index are used interchangeably.
        pages.add(latestView);
        tabLayout.addTab(0, getString(R.string.play_wallpaper_tab_latest), new LatestTabListener(this));

        pages.add(liveView);
        tabLayout.addTab(1, getString(R.string.play_wallpaper_tab_live_wallpaper), new LiveTabListener(this));
        pages.add(categoryView);
        tabLayout.addTab(2, getString(R.string.play_wallpaper_tab_categories), new CategoryTabListener(this));
        int currentTheme = getIntent().getIntExtra("EXTRA_CURRENT_THEME", 0);
        // Only the value 1 opens the live-wallpaper page first; any other value, or a missing
        // extra, opens the latest page.
        if (currentTheme == 1) {
            currentIndex = 1;
        } else {
            currentIndex = 0;
        }
        viewPager.setAdapter(new PagesAdapter(pages));
        viewPager.setCurrentItem(currentIndex);
        tabLayout.setCurrentTab(currentIndex);
        viewPager.addOnPageChangeListener(this);

        isPieLauncher = "launcher.pie.launcher".equals(getPackageName());
        isMiLauncher = "launcher.mi.launcher.v2".equals(getPackageName());
        isNote10Launcher = "launcher.note10.launcher".equals(getPackageName());
        boolean isD3DLauncher = "launcher.d3d.launcher".equals(getPackageName());
        // Four package names enable the 3D-wallpaper button; for any other package the button
        // keeps the layout's default visibility and gets no click listener.
        hasWallpaper3d = isPieLauncher || isMiLauncher || isNote10Launcher || isD3DLauncher;
        isWinnerLauncher = "com.winner.launcher".equals(getPackageName());

        wallpaper3dButton = findViewById(R.id.wallpaper3d_button);
        if (hasWallpaper3d) {
            wallpaper3dButton.setVisibility(View.VISIBLE);
            wallpaper3dButton.setOnClickListener(new Wallpaper3dClickListener(this));
        }
        tabLayout.setViewPager(viewPager);
        themeReceiver = new ThemeReceiver(this);
        // Registered here and unregistered in onDestroy, so the receiver is held for the
        // activity's lifetime.
        registerReceiver(themeReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));

        try {
            // A failure to start the config service is ignored so the screen still opens.
            WpaperConfigService.start(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
        if (latestView != null) {
            latestView.onStart();
        }
        if (liveView != null) {
            liveView.onStart();
        }
        if (needsRefresh) {
            latestView.update();
            categoryView.update();
            needsRefresh = false;
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the live-wallpaper page, and super is not called.
        liveView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (latestView != null) {
            latestView.onDestroy();
        }
        if (liveView != null) {
            liveView.onDestroy();
        }
        unregisterReceiver(themeReceiver);
        ScreenSize.release(this);
    }

    @Override
    public final void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    protected final void selectTab(int position) {
        // currentIndex is stored before setCurrentItem, so if the pager reports the change back
        // through onPageSelected, this check returns at once instead of updating again.
        if (currentIndex == position) {
            return;
        }
        if (viewPager != null) {
            currentIndex = position;
            viewPager.setCurrentItem(currentIndex);
            tabLayout.setCurrentTab(currentIndex);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Only the live page is told about resume; the latest and category pages get no resume or
        // pause calls.
        if (liveView != null) {
            liveView.onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
