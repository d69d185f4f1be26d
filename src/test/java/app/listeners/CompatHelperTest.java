/*
 * Runs CompatHelper's window, job and drawing helpers on a Robolectric Launcher activity and on a
 * real bitmap, and checks what they visibly do. The checks cover the navigation bar colour, which
 * jobs stay scheduled, which pixels the arc fills, and the colour a seek drawable draws once its
 * tint is cleared.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.gn8.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas calls write real pixels, so getPixel can check the drawing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompatHelperTest {
    @Test
    public void helpersActOnWindowAndJobs() {
        Launcher activity = Robolectric.buildActivity(Launcher.class).setup().get();
        CompatHelper.setNavigationBarWhite(activity.getWindow());
        assertEquals(Color.WHITE, activity.getWindow().getNavigationBarColor());

        JobScheduler jobs = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName service = new ComponentName(activity, "JobService");
        jobs.schedule(new JobInfo.Builder(1, service).setMinimumLatency(60000).build());
        jobs.schedule(new JobInfo.Builder(2, service).setMinimumLatency(60000).build());
        // Of two pending jobs with ids 1 and 2, cancelJob leaves only id 2.
        CompatHelper.cancelJob(jobs);
        assertEquals(1, jobs.getAllPendingJobs().size());
        assertEquals(2, jobs.getAllPendingJobs().get(0).getId());
    }

    @Test
    public void quarterArcAndClearedTintDrawForReal() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        CompatHelper.drawQuarterArc(canvas, 100, 100, paint);
        // On the 100 by 100 canvas the arc fills (30,30) but leaves (70,70), (70,30) and the
        // corner pixel (2,2) transparent.
        assertEquals(Color.RED, bitmap.getPixel(30, 30));
        assertEquals(0, bitmap.getPixel(70, 70));
        assertEquals(0, bitmap.getPixel(70, 30));
        assertEquals(0, bitmap.getPixel(2, 2));

        Activity activity = Robolectric.buildActivity(Launcher.class).setup().get();
        Drawable seek = CompatHelper.getSeekBackDrawable(activity.getResources(), activity.getTheme());
        seek.setTint(Color.RED);
        // With the red tint cleared, the drawable paints its own grey at the centre rather than
        // red.
        CompatHelper.clearTintList(seek);
        seek.setBounds(0, 0, 100, 100);
        bitmap.eraseColor(0);
        seek.draw(canvas);
        assertEquals(0xFF909090, bitmap.getPixel(50, 50));
    }
}
