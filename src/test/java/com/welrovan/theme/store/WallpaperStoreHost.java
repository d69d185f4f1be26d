/*
 * Drives WallpaperTabActivity end to end against WallpaperStoreTest's stub server, bound to the
 * port named in the app's wallpaper_config_url string at the same screen qualifiers each run. It
 * reuses that test's waitFor and names helpers to know when content has arrived, then renders each
 * of the three tabs in turn. The server is stopped in the finally block even when a wait times
 * out.
 */
package com.welrovan.theme.store;

import static com.welrovan.theme.store.WallpaperStoreTest.names;
import static com.welrovan.theme.store.WallpaperStoreTest.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import adapter.PagesAdapter;
import launcher.launcher.note.R;

/**
 * Not a test: the store's start as a user meets it. Serves stubs/wallpaper-server on 127.0.0.1 at
 * the configured port, opens WallpaperTabActivity, prints each tab's items and saves a screenshot
 * of each. Run: mvn -q test -Dtest=WallpaperStoreHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperStoreHost {

    @Test
    public void run() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.wallpaper_config_url);
        // Only the port is taken from the configured URL; the stub server always binds 127.0.0.1.
        HttpServer server = WallpaperStoreTest.serve(URI.create(url).getPort());
        try {
            WallpaperTabActivity activity = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
            ViewPager pager = activity.findViewById(R.id.viewpage);
            // waitFor asserts, so the run fails with "timed out" if the first list never shows any
            // item names within about 10 seconds.
            waitFor(() -> !names(activity.latestView).isEmpty());
            File dir = new File(System.getProperty("java.io.tmpdir"), "store-shots");
            dir.mkdirs();
            for (int tab = 0; tab < 3; tab++) {
                activity.selectTab(tab);
                // The page for this tab comes from the adapter's own views list, not from the
                // pager's children.
                View page = ((PagesAdapter) pager.getAdapter()).views.get(tab);
                // Waits until the page has been laid out, so it has a size before it is drawn.
                waitFor(() -> page.getWidth() > 0);
                // A one-element array serves as a counter the lambda can change; the condition
                // first holds on its 51st call, giving 50 rounds of 20 ms.
                int[] frames = {0};
                waitFor(() -> ++frames[0] > 50); // a second for the thumbnails
                ListView lives = page.findViewById(R.id.live_wallpaper_list);
                // Not every tab has a live wallpaper list, so the null check skips that loop on
                // such tabs.
                for (int i = 0; lives != null && i < lives.getCount(); i++) {
                    System.out.println("tab " + tab + ": " + lives.getItemAtPosition(i));
                }
                for (String name : names(page)) {
                    System.out.println("tab " + tab + ": " + name);
                }
                View decor = activity.getWindow().getDecorView();
                // The screenshot takes the window decor's laid-out size, so it covers the whole
                // window, not just the page.
                Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(shot));
                // Files are named tab0.png to tab2.png and are overwritten on every run.
                File file = new File(dir, "tab" + tab + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + file);
            }
        } finally {
            server.stop(0);
        }
    }
}
