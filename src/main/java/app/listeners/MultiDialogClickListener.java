/*
 * Dialog click handler whose type selects one of three actions on its target: setting the
 * launcher's drawer background style to dark, closing the app lock screen, or asking for Bluetooth
 * connect permission. Which button was pressed is ignored, and the target must be the class that
 * the type expects.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.gn8.launcher.Launcher;
import com.gn8.launcher.applock.AppLockActivity;
import com.gn8.launcher.setting.data.SettingData;
import com.gn8.launcher.switchwidget.switchtemplate.BluetoothSwitch;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public MultiDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                Launcher launcher = (Launcher) target;
                SettingData.setDrawerBgColorStyle(launcher, "Dark");
                break;
            case 1:
                AppLockActivity activity = (AppLockActivity) target;
                activity.finish();
                break;
            default:
                Context context = ((BluetoothSwitch) target).getContext();
                // Permission requests need an Activity, so when the switch widget sits in any
                // other context the request is skipped.
                if (context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.BLUETOOTH_CONNECT"}, 0);
                }
                break;
        }
    }
}
