/*
 * Groups one-line static wrappers around platform calls, each taking its receiver as an argument,
 * so callers elsewhere can reach them through a single class. They share no state and need no
 * particular call order.
 */
package app.listeners;

import android.animation.Animator;
import android.app.Activity;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetHost;
import android.content.pm.LauncherApps;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;

import java.util.List;

import launcher.launcher.note.R;

public final class CompatHelper {
    /**
     * Returns the value type of the attribute at index 11 of the given array.
     */
    public static int getAttrType(TypedArray typedArray) {
        return typedArray.getType(11);
    }

    public static Animator createRevealAnimator(float radius, int centerX, int centerY, View view) {
        // The circle shrinks from radius down to 0, so the animation hides the view rather than
        // revealing it.
        return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0f);
    }

    public static Drawable getSeekBackDrawable(Resources resources, Resources.Theme theme) {
        // Resolves the seek_back drawable against the given theme, so themed attributes inside it
        // take effect.
        return resources.getDrawable(R.drawable.seek_back, theme);
    }

    public static List getActivityList(LauncherApps mLapps, UserHandle user){
        // A null package name lists launchable activities from all packages for that user.
        return mLapps.getActivityList(null, user);
    }

    public static void cancelJob(JobScheduler scheduler) {
        // Only the job with id 1 is cancelled; other jobs stay scheduled.
        scheduler.cancel(1);
    }

    public static void startWidgetConfigure(AppWidgetHost host, Activity activity, int mAppWidgetId, int REQUEST_CREATE_APPWIDGET) {
        // Flag value 0 and null options start the widget's configuration screen with defaults, and
        // the result returns to the activity under the given request code.
        host.startAppWidgetConfigureActivityForResult(activity, mAppWidgetId, 0, REQUEST_CREATE_APPWIDGET, null);
    }

    // Draws the top-left quarter of the oval bounded by the given size
    public static void drawQuarterArc(Canvas canvas, float width, float height, Paint paint) {
        canvas.drawArc(0, 0, width, height, 180, 90, true, paint);
    }

    public static void clearTintList(Drawable drawable){
        // A null tint list removes any tint, so the drawable shows its own colours.
        drawable.setTintList(null);
    }

    public static void setNavigationBarWhite(Window window) {
        window.setNavigationBarColor(Color.WHITE);
    }
}
