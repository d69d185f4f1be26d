package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

/**
 * Opens the icon-shape picker for request 414; from then on leaving the page asks whether to
 * apply the picked shape.
 */
final class IconShapeClickListener implements View.OnClickListener {
    private final ThemeApplyActivity activity;

    IconShapeClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.canApply = true;
        Intent intent = new Intent().setClassName(activity, "com.welrovan.editlib.ChangeIconSelectActivity");
        activity.startActivityForResult(intent, 414);
    }
}
