package com.welrovan.theme.store;

import android.content.DialogInterface;

import dialog.ConfirmDialog;

/** The confirm button of the leave dialog: applies the theme, then closes the dialog. */
final class ConfirmApplyListener implements DialogInterface.OnClickListener {
    private final ThemeApplyActivity activity;
    private final ConfirmDialog dialog;

    ConfirmApplyListener(ThemeApplyActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.applyTheme(activity.position);
        dialog.dismiss();
    }
}
