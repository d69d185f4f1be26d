/*
 * Sets a single title view as its content. Only when the pattern preference is absent does it
 * raise a dialog, whose buttons are handled by ActivityDialogListener and
 * MultiDialogClickListener.
 */
package com.gn8.launcher.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.gn8.launcher.locker.ChooseLockPattern;
import com.gn8.launcher.setting.LauncherPrefs;

import app.listeners.ActivityDialogListener;
import app.listeners.MultiDialogClickListener;
import launcher.launcher.note.R;

/**
 * App lock screen. Without a stored pattern it offers to choose one (ChooseLockPattern, request
 * 1103) or to close.
 */
public class AppLockActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.applock_title);
        setContentView(title);
        // The null default makes an unset pattern distinguishable from any stored string. When a
        // pattern is present, no dialog appears and only the title shows.
        if (LauncherPrefs.getStringCustomDefault(this, ChooseLockPattern.PREF_PATTERN, null) == null) {
            new AlertDialog.Builder(this).setMessage(R.string.applock_no_pattern)
                    .setPositiveButton(R.string.applock_set_pattern, new ActivityDialogListener(this, 1))
                    .setNegativeButton(R.string.applock_close, new MultiDialogClickListener(this, 1)).show();
        }
    }
}
