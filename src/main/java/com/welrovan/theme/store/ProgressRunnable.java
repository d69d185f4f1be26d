package com.welrovan.theme.store;

/** Shows a download percent on the set-wallpaper screen's progress bar. */
final class ProgressRunnable implements Runnable {
    private final WallpaperSetActivity activity;
    private final int percent;

    ProgressRunnable(WallpaperSetActivity activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public void run() {
        activity.progressBar.setProgress(percent);
    }
}
