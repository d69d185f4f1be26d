package com.welrovan.theme.store;

/** Posted from ThemeApplyActivity.onCreate; lets onGlobalLayout start resizing the preview. */
final class LayoutReadyRunnable implements Runnable {
    private final ThemeApplyActivity activity;

    LayoutReadyRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ThemeApplyActivity.markLayoutReady(activity);
    }
}
