/*
 * A clickable label with two outcomes. It either opens the system Bluetooth settings, or, when the
 * runtime permission is needed and missing, shows a dialog whose allow button is handled by
 * MultiDialogClickListener.
 */
package com.gn8.launcher.switchwidget.switchtemplate;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.listeners.MultiDialogClickListener;
import launcher.launcher.note.R;

/**
 * Bluetooth switch on the workspace. A tap opens the Bluetooth settings; on Android 12 and later
 * it first asks for BLUETOOTH_CONNECT when that is missing.
 */
public class BluetoothSwitch extends TextView implements View.OnClickListener {
    public BluetoothSwitch(Context context) {
        super(context);
        setText(R.string.bluetooth_switch);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Below API 31 BLUETOOTH_CONNECT is not a runtime permission, so the version test
        // short-circuits the check and settings open directly.
        if (Build.VERSION.SDK_INT >= 31
                && getContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // Cancel has no listener, so it only dismisses the dialog and settings stay closed.
            new AlertDialog.Builder(getContext()).setMessage(R.string.bluetooth_permission)
                    .setPositiveButton(R.string.launcher_allow, new MultiDialogClickListener(this, 2))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            getContext().startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
    }
}
