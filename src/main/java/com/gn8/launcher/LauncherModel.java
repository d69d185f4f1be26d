package com.gn8.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.listeners.ActionRunnable;

/**
 * The launcher's data: the labels of the launchable apps.
 */
public class LauncherModel {
    public List<String> appLabels = new ArrayList<>();

    /**
     * Reads the launchable apps off the main thread, then hands the model to callback on the main
     * thread.
     */
    public void loadApps(Activity activity, Consumer<LauncherModel> callback) {
        PackageManager pm = activity.getPackageManager();
        new Thread(() -> {
            List<String> labels = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                labels.add(info.loadLabel(pm).toString());
            }
            appLabels = labels;
            activity.runOnUiThread(new ActionRunnable(this, callback, 0));
        }).start();
    }

    public static void runConsumer(LauncherModel model, Consumer consumer) {
        consumer.accept(model);
    }
}
