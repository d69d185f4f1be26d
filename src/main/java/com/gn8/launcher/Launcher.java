/*
 * Builds the home screen in code. It puts two equal-width pages in a Workspace, inflates the
 * CUSTOM_WIDGETS layouts onto the second page, and fills the apps page asynchronously from
 * LauncherModel. After setting the content view it shows at most one of two dialogs, chosen by the
 * storage permission and the saved drawer style.
 */
package com.gn8.launcher;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gn8.launcher.setting.data.SettingData;
import com.gn8.launcher.switchwidget.switchtemplate.BluetoothSwitch;

import app.listeners.ActivityDialogListener;
import app.listeners.MultiDialogClickListener;
import launcher.launcher.note.R;
import widget.WeatherWidgetUtils;

/**
 * Home screen: a Workspace whose first page lists the apps and whose second holds the custom
 * widgets and the Bluetooth switch. It first asks for storage access, then (once granted) whether
 * the drawer background should be dark.
 */
public class Launcher extends Activity {
    /**
     * Each entry's getWidgetLayout is inflated onto the second page, in array order.
     */
    public static final CustomAppWidget[] CUSTOM_WIDGETS = {new WeatherWidgetUtils()};

    public final LauncherModel mModel = new LauncherModel();
    public Workspace mWorkspace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkspace = new Workspace(this);
        CellLayout apps = new CellLayout(this);
        CellLayout widgets = new CellLayout(this);
        // Each page has width 0 and weight 1, so the two split the workspace width equally; a
        // height of -1 is MATCH_PARENT.
        mWorkspace.addView(apps, new LinearLayout.LayoutParams(0, -1, 1f));
        mWorkspace.addView(widgets, new LinearLayout.LayoutParams(0, -1, 1f));
        for (CustomAppWidget widget : CUSTOM_WIDGETS) {
            // Passing widgets as the root attaches the inflated layout to that page.
            getLayoutInflater().inflate(widget.getWidgetLayout(), widgets);
        }
        // The switch is added after the loop, so it sits below every custom widget on the
        // vertically stacking page.
        widgets.addView(new BluetoothSwitch(this));
        setContentView(mWorkspace);
        // The callback adds one TextView per app label. It runs after onCreate has returned, once
        // the background scan in loadApps has finished and handed the model back on the main
        // thread.
        mModel.loadApps(this, model -> {
            for (String label : model.appLabels) {
                TextView view = new TextView(this);
                view.setText(label);
                apps.addView(view);
            }
        });
        // The dark-drawer question appears only when storage access is already granted and no
        // drawer style is saved, so one start never shows both dialogs.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setMessage(R.string.launcher_storage_permission)
                    .setPositiveButton(R.string.launcher_allow, new ActivityDialogListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else if (SettingData.getDrawerBgColorStyle(this) == null) {
            new AlertDialog.Builder(this).setMessage(R.string.launcher_dark_drawer)
                    .setPositiveButton(R.string.launcher_dark, new MultiDialogClickListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }
}
