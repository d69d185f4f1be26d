/*
 * Checks the wallpaper cropper from the edit button of the preview page onward, using the image
 * and server helpers shared with WallpaperSetActivityTest. Scroll mode crops to twice the screen's
 * width-to-height ratio and static mode to the screen ratio, and the set list writes home, lock or
 * both through the shadow WallpaperManager. Further tests cover a network image that must survive
 * a refresh, the default mode for tall images, a missing file, and CropImageView's aspect ratio
 * and drag limits on their own. Each test gets a fresh temporary wallpaper folder before init.
 */
package com.welrovan.theme.store;

import static com.welrovan.theme.store.WallpaperSetActivityTest.png;
import static com.welrovan.theme.store.WallpaperSetActivityTest.pngBytes;
import static com.welrovan.theme.store.WallpaperSetActivityTest.serve;
import static com.welrovan.theme.store.WallpaperSetActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.cropper.CropImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import device.ScreenInfo;
import launcher.launcher.note.R;
import model.WallpaperData;
import utils.AppInitializer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperCropperActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppInitializer.wallpaperDir = tmp.newFolder("wp").getPath();
        AppInitializer.init();
    }

    static WallpaperCropperActivity cropper(Intent intent) {
        return Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
    }

    /**
     * The float cast avoids integer division: 1920 / 1080 would give 1 instead of about 1.78.
     */
    static float ratio(Bitmap bitmap) {
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    @Test
    public void editOpensCropperWhoseModesSetTheRatioAndSetBothThenHomeOnly() throws Exception {
        Uri uri = Uri.fromFile(png(tmp.newFile("land.png"), 1920, 1080));
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent().setData(uri)).setup().get();
        set.findViewById(R.id.edit).performClick();
        // Edit hands the same URI on to the cropper and adds no wallpaper_data extra.
        Intent edit = shadowOf(set).getNextStartedActivity();
        assertEquals(uri, edit.getData());
        assertFalse(edit.hasExtra("wallpaper_data"));

        WallpaperCropperActivity activity = cropper(edit);
        CropImageView crop = activity.findViewById(R.id.CropImageView);
        // A landscape image opens in scroll mode.
        assertTrue(((RadioButton) activity.findViewById(R.id.scroll_type)).isChecked());
        float screen = (float) ScreenInfo.screenWidth / ScreenInfo.screenHeight;
        // The 0.02 tolerance absorbs pixel rounding of the crop size.
        assertEquals(2 * screen, ratio(crop.getCroppedImage()), 0.02f);
        activity.findViewById(R.id.static_type).performClick();
        assertEquals(screen, ratio(crop.getCroppedImage()), 0.02f);

        // 1920x1080 on the 320x470 screen is sampled by max(6, 2) = 6.
        activity.findViewById(R.id.wallpaper_info).performClick();
        // 1920 / 6 = 320 and 1080 / 6 = 180.
        assertEquals("Wallpaper resolution: 320 x 180", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.wallpaperset).performClick();
        // Item 2 of the target list sets both screens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Setting writes land.png, named after the source file, into the wallpaper folder; the
        // test waits for it.
        waitFor(() -> new File(AppInitializer.wallpaperDir, "land.png").exists());
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // The lock bitmap is scaled to the screen height, give or take one pixel of rounding.
        assertEquals(ScreenInfo.screenHeight, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK).getHeight(), 1);
        assertEquals(screen, ratio(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)), 0.02f);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Home screen sets the scroll crop on home only; the lock keeps the static one.
        activity.findViewById(R.id.scroll_type).performClick();
        activity.findViewById(R.id.wallpaperset).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The static crop is about 1x the screen ratio and the scroll crop about 2x, so passing
        // 1.5x marks that the new home wallpaper has arrived.
        waitFor(() -> ratio(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)) > 1.5f * screen);
        assertEquals(2 * screen, ratio(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)), 0.02f);
        assertEquals(screen, ratio(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK)), 0.02f);
    }

    @Test
    public void refreshAfterANetworkLoadKeepsTheImage() throws Exception {
        HttpServer server = serve("/w.png", pngBytes(600, 400), new AtomicInteger());
        WallpaperData data = new WallpaperData();
        data.name = "w";
        data.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/w.png";
        WallpaperCropperActivity activity = cropper(new Intent().putExtra("wallpaper_data", data));
        CropImageView crop = activity.findViewById(R.id.CropImageView);
        waitFor(() -> crop.getCroppedImage() != null);
        // With the server stopped and Glide reset, the image still there after refresh cannot come
        // from a new download.
        server.stop(0);
        Glide.tearDown();
        activity.findViewById(R.id.fresh).performClick();
        assertNotNull(crop.getCroppedImage());
    }

    @Test
    public void tallImageChecksStaticScrollAndUnreadableUriToasts() throws Exception {
        Uri uri = Uri.fromFile(png(tmp.newFile("tall.png"), 1080, 1920));
        // A portrait image opens with static scroll checked.
        assertTrue(((RadioButton) cropper(new Intent().setData(uri)).findViewById(R.id.static_scroll_type)).isChecked());
        // The file does not exist, so loading fails with a toast.
        cropper(new Intent().setData(Uri.fromFile(new File(tmp.getRoot(), "none.png"))));
        assertEquals("Can't load the photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropWindowKeepsTheRatioAndADragMovesItWithinTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Left half red, right half blue, so a pixel's colour shows which half a crop starts in.
        new Canvas(bitmap).drawRect(500, 0, 1000, 1000, blue);
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
        view.initCropSettings();
        view.setImageBitmap(bitmap);
        // Laying the view out at the bitmap's size makes view and bitmap coordinates equal.
        view.layout(0, 0, 1000, 1000);
        view.setAspectRatio(2, 1);
        assertEquals(2f, ratio(view.getCroppedImage()), 0.01f);
        view.setAspectRatio(1, 2);
        Bitmap cut = view.getCroppedImage();
        // A 1:2 window takes the full 1000 px height, so it is 500 px wide, and it starts in the
        // red left half.
        assertEquals(1000, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(0, 0));
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        // Dragging far past the right edge clamps the window to the bitmap: it keeps its 500 px
        // width, so it must start at x 500, in the blue half.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2000, 500, 0));
        cut = view.getCroppedImage();
        assertEquals(500, cut.getWidth());
        assertEquals(Color.BLUE, cut.getPixel(0, 0));
    }
}
