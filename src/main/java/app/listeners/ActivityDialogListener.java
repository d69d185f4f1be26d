/*
 * Dialog click handler whose type picks between asking a Launcher for storage read permission and
 * starting the lock pattern chooser from an app lock screen; which button was pressed is ignored.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.gn8.launcher.Launcher;
import com.gn8.launcher.applock.AppLockActivity;
import com.gn8.launcher.locker.ChooseLockPattern;

public final class ActivityDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Activity target;

    public ActivityDialogListener(Activity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                Launcher launcher = (Launcher) target;
                // Request code 1 identifies this request when the result comes back to the
                // launcher's permission callback.
                ActivityCompat.requestPermissions(launcher, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                break;
            // Any type other than 0 assumes the target is an AppLockActivity.
            default:
                AppLockActivity activity = (AppLockActivity) target;
                ChooseLockPattern.startChooseLockActivity(1103, activity);
                break;
        }
    }
}
