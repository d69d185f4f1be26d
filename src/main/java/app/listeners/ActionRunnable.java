/*
 * Wraps one of several deferred callbacks as a Runnable so that a target and its argument can be
 * posted and run later. The kind chosen at construction picks both the static handler and the
 * casts applied to target and argument. Both must therefore match that kind, or run throws a
 * ClassCastException.
 */
package app.listeners;

import com.gn8.launcher.LauncherModel;
import com.welrovan.auto.wallpaper.gallery.GallerySettingsActivity;
import com.welrovan.editlib.ChangeIconSelectActivity;

import java.util.ArrayList;
import java.util.Set;
import java.util.function.Consumer;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Dispatches to the target's handler chosen by kind
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LauncherModel.runConsumer((LauncherModel) target, (Consumer) argument);
                break;
            case 1:
                GallerySettingsActivity.onSetLoaded((GallerySettingsActivity) target, (Set) argument);
                break;
            case 2:
                GallerySettingsActivity.onListLoaded((GallerySettingsActivity) target, (ArrayList) argument);
                break;
            // Every kind other than 0, 1 and 2 lands here and treats the target as a
            // ChangeIconSelectActivity.
            default:
                ChangeIconSelectActivity.onListLoaded((ChangeIconSelectActivity) target, (ArrayList) argument);
                break;
        }
    }
}
