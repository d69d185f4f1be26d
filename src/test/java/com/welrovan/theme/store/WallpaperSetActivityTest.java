/*
 * Tests WallpaperSetActivity under Robolectric with native graphics, so decoded bitmaps have real
 * pixel sizes. Each test writes blank PNGs into a temporary folder, or serves them from a local
 * HTTP server. It then either launches the activity on a file Uri or calls its static
 * cacheWallpaper directly. The checks cover the preview bitmap, the three-choice set dialog, the
 * wallpapers held by the shadow WallpaperManager, and the copies left under
 * AppInitializer.wallpaperDir.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import device.ScreenInfo;
import launcher.launcher.note.R;
import utils.AppInitializer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSetActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Points the wallpaper directory at a fresh folder under the rule's temporary directory
        // before init() runs, so the copies checked in each test are looked for there and no test
        // sees files left by another.
        AppInitializer.wallpaperDir = tmp.newFolder("wp").getPath();
        AppInitializer.init();
    }

    public static byte[] pngBytes(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses a blank ARGB bitmap of the given size; PNG is lossless, so the quality
        // argument of 100 has no effect on the bytes.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static File png(File file, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pngBytes(w, h));
        }
        return file;
    }

    /** Serves body at path (404 elsewhere) on 127.0.0.1, counting requests. */
    public static HttpServer serve(String path, byte[] body, AtomicInteger hits) throws Exception {
        // Port 0 lets the system pick a free port, which callers read back from getAddress();
        // backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // Only an exact path match is served, so a request for any other path still increments
            // hits but gets a 404.
            boolean found = exchange.getRequestURI().getPath().equals(path);
            // A length of -1 tells the server no body follows, which is why the 404 branch writes
            // nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 250 rounds of about 20 ms, roughly 5 seconds. Each round runs the queued
        // main-looper tasks, so work posted back from background threads gets delivered. It
        // returns quietly on timeout and leaves the check to the caller.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs anything posted during the last sleep, including when the condition
        // was already true on entry.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(Activity activity) {
        // Reads the bitmap behind the large preview ImageView; a drawable that is not a
        // BitmapDrawable would throw ClassCastException here.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.set_wallpaper_largeImageview)).getDrawable()).getBitmap();
    }

    @Test
    public void setsFileUriOnBothScreensAndKeepsCopy() throws Exception {
        // The file name sea.png is reused below as the name of both the cached copy and its
        // thumbnail.
        File source = png(tmp.newFile("sea.png"), 1200, 800);
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent().setData(Uri.fromFile(source))).setup().get();
        // At 1200 pixels wide the preview keeps its full width, so no downsampling was applied to
        // this source.
        assertEquals(1200, shown(activity).getWidth());
        activity.findViewById(R.id.wallpaperset).performClick();
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        // Picks the third of the three dialog entries; the two wallpaper flags checked below show
        // that it sets both the system and lock screens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        View waiting = activity.findViewById(R.id.watting);
        assertEquals(View.VISIBLE, waiting.getVisibility());
        // The waiting view is expected to be hidden once setting finishes, so the loop waits for
        // that rather than for a fixed time.
        waitFor(() -> waiting.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, waiting.getVisibility());
        assertTrue(new File(AppInitializer.wallpaperDir, "thumbnail/sea.png").exists());
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(AppInitializer.wallpaperDir, "sea.png").exists());
    }

    @Test
    public void previewSampleSizeIsTheLargerOverflowOfTwiceScreenWidthByHeight() throws Exception {
        // Fills ScreenInfo's static screen size from a plain activity, so the source size below
        // can be built from it.
        ScreenInfo.init(Robolectric.buildActivity(Activity.class).get());
        // Width overflows twice over, height once: the sample size is 2.
        int width = ScreenInfo.screenWidth * 4 + 8;
        // The height is 8 pixels over the screen height; the width is 4 screen widths plus 8.
        File source = png(tmp.newFile("big.png"), width, ScreenInfo.screenHeight + 8);
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent().setData(Uri.fromFile(source))).setup().get();
        // Integer division matches a decode at sample size 2: for a 320-pixel screen, the width is
        // 1288, and 1288 / 2 gives 644.
        assertEquals(width / 2, shown(activity).getWidth());
    }

    @Test
    public void cacheWallpaperSkipsAppDataFilesAndCopiesHttp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The source lies inside the app's own files directory, the case that cacheWallpaper is
        // expected to leave uncopied.
        File own = png(new File(activity.getFilesDir(), "own.png"), 10, 10);
        WallpaperSetActivity.cacheWallpaper(activity, Uri.fromFile(own));
        assertFalse(new File(AppInitializer.wallpaperDir, "own.png").exists());
        assertFalse(new File(AppInitializer.wallpaperDir, "thumbnail/own.png").exists());

        // The request counter is not read in this test, so a fresh AtomicInteger is passed.
        HttpServer server = serve("/net.png", pngBytes(10, 10), new AtomicInteger());
        WallpaperSetActivity.cacheWallpaper(activity,
                Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/net.png"));
        // The server is stopped before the size check, so cacheWallpaper must have finished the
        // download before it returned.
        server.stop(0);
        // Only the length is compared, against a fresh encoding of the same blank 10 by 10 bitmap.
        assertEquals(pngBytes(10, 10).length, new File(AppInitializer.wallpaperDir, "net.png").length());
    }
}
