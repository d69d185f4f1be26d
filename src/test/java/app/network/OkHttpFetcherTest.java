/*
 * Checks that the wallpaper preview page downloads its image over HTTP behind a progress bar, then
 * saves it when set. A local HttpServer from the shared helpers serves one PNG and counts requests
 * in hits, and open starts WallpaperSetActivity with a WallpaperData pointing at it. The wallpaper
 * folder is a fresh temporary one per test, and Glide and the server are torn down after each test
 * so no cached image or open port carries into the next.
 */
package app.network;

import static com.welrovan.theme.store.WallpaperSetActivityTest.pngBytes;
import static com.welrovan.theme.store.WallpaperSetActivityTest.serve;
import static com.welrovan.theme.store.WallpaperSetActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.WallpaperSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import launcher.launcher.note.R;
import model.WallpaperData;
import utils.AppInitializer;

/**
 * Native graphics mode makes bitmaps really decode and compress, which the saved files depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OkHttpFetcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The folder must be set before init so the activity writes into the temporary folder,
        // which the rule deletes after the test.
        AppInitializer.wallpaperDir = tmp.newFolder("wp").getPath();
        AppInitializer.init();
        server = serve("/w.png", pngBytes(600, 400), hits);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        server.stop(0);
    }

    private WallpaperSetActivity open(String path) {
        WallpaperData data = new WallpaperData();
        data.name = "w";
        // The server listens on a free port, so the URL is built from the port it got.
        data.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent().putExtra("wallpaper_data", data)).setup().get();
    }

    @Test
    public void loadsOverOkHttpWithProgressThenSavesJpgAndThumbnail() throws Exception {
        WallpaperSetActivity activity = open("/w.png");
        ProgressBar bar = activity.findViewById(R.id.progressBar1);
        waitFor(() -> bar.getVisibility() == View.GONE);
        // Exactly one request reached the server while the bar ran to 100.
        assertEquals(1, hits.get());
        assertEquals(100, bar.getProgress());
        activity.findViewById(R.id.wallpaperset).performClick();
        // Item 0 of the wallpaper target list starts the save.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The thumbnail keeps the .png name while the full image is written as w.jpg; the test
        // waits for the thumbnail, then checks the full file.
        waitFor(() -> new File(AppInitializer.wallpaperDir, "thumbnail/w.png").exists());
        assertTrue(new File(AppInitializer.wallpaperDir, "w.jpg").exists());
    }

    @Test
    public void failedLoadLeavesTheBarVisible() throws Exception {
        // Only /w.png is registered on the server, so this path fails to load.
        WallpaperSetActivity activity = open("/missing.png");
        waitFor(() -> hits.get() > 0);
        waitFor(() -> false);
        // After the failed load the bar is still shown and the page stays open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
