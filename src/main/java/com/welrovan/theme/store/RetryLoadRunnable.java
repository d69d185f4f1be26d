package com.welrovan.theme.store;

import com.welrovan.theme.store.config.WpaperConfigService;

/** Ten seconds after the loading dialog opened: it closes and the config is fetched again. */
public class RetryLoadRunnable implements Runnable {
    private final WallpaperEachCategoryActivity activity;

    public RetryLoadRunnable(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperEachCategoryActivity.dismissLoadingDialog(activity);
        WpaperConfigService.start(activity);
    }
}
