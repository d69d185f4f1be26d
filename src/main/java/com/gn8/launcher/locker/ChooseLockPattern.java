/*
 * Builds, in code, a three-column grid of nine numbered buttons followed by a save button. Each
 * tap appends the tapped button's digit to an in-memory builder and disables that button, so no
 * digit can repeat. Save writes the sequence through LauncherPrefs and finishes.
 */
package com.gn8.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridLayout;

import com.gn8.launcher.setting.LauncherPrefs;

import launcher.launcher.note.R;

/**
 * Choose the app-lock pattern: tap at least four of the nine dots in order, then save. The pattern
 * (dot numbers) is stored and RESULT_OK returned.
 */
public class ChooseLockPattern extends Activity {
    public static final String PREF_PATTERN = "pref_app_lock_pattern";
    /**
     * The builder lives only as long as this activity instance, so a recreated activity starts
     * with an empty pattern.
     */
    private final StringBuilder mPattern = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        for (int i = 1; i <= 9; i++) {
            Button dot = new Button(this);
            dot.setText(String.valueOf(i));
            dot.setOnClickListener(v -> {
                mPattern.append(((Button) v).getText());
                v.setEnabled(false);
            });
            grid.addView(dot);
        }
        Button save = new Button(this);
        save.setText(R.string.applock_save);
        save.setOnClickListener(v -> {
            // Shorter sequences are ignored without feedback. For example, tapping 1, 5, 9, 6
            // gives "1596", which has length 4 and is saved.
            if (mPattern.length() >= 4) {
                LauncherPrefs.putString(this, PREF_PATTERN, mPattern.toString());
                setResult(RESULT_OK);
                finish();
            }
        });
        grid.addView(save);
        setContentView(grid);
    }

    /**
     * The caller receives RESULT_OK for its requestCode only after a save; leaving any other way
     * returns the default canceled result.
     */
    public static void startChooseLockActivity(int requestCode, Activity activity) {
        activity.startActivityForResult(new Intent(activity, ChooseLockPattern.class), requestCode);
    }
}
