/*
 * Tests the wallpaper store screens against a local HTTP server that serves the files under
 * stubs/wallpaper-server. setUp starts that server on a free port and stores its
 * wallpaper_config.json URL in the default preferences; tearDown stops it and resets Glide. The
 * tests open WallpaperTabActivity or WallpaperEachCategoryActivity and wait until item labels
 * appear, found by walking the view tree. They then check what each click starts. Tests that open
 * the config service also check that no receiver for the online action is left registered after
 * destroy.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.config.WpaperConfigService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import adapter.PagesAdapter;
import launcher.launcher.note.R;
import model.WallpaperData;
import util.WallpaperDataUtil;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    /**
     * A relative path, resolved from the working directory the tests run in.
     */
    static final File SERVER_DIR = new File("stubs/wallpaper-server");
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    /** Serves stubs/wallpaper-server's files on 127.0.0.1 (port 0: any free one). */
    static HttpServer serve(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // The request path is appended to the stub directory, so "/" names the directory
            // itself, which is not a file and gets a 404.
            File file = new File(SERVER_DIR, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file and an existing empty file both send -1, meaning no body; only the
            // status tells them apart.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // idleFor also moves the looper clock on by 20 ms, so delayed posts run as well; the
            // real sleep lets background threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout after 500 rounds, about
        // 10 seconds, fails the test with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Name labels of the wallpaper items shown under the view. */
    static List<TextView> items(View view) {
        List<TextView> items = new ArrayList<>();
        // A matching view that is also a ViewGroup still has its children searched below.
        if (view.getId() == R.id.wallpaper_item_name) {
            items.add((TextView) view);
        }
        // The recursion is depth-first in child order, so the labels come out in the order their
        // views sit in the layout.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            items.addAll(items(((ViewGroup) view).getChildAt(i)));
        }
        return items;
    }

    static List<String> names(View view) {
        return items(view).stream().map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    @Before
    public void setUp() throws Exception {
        server = serve(0);
        // commit() writes at once, so the URL is in place before any activity in the test reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(WpaperConfigService.PREF_CONFIG_URL,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/wallpaper_config.json").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Resets Glide's global instance between tests, so image loads of one test do not carry
        // into the next.
        Glide.tearDown();
    }

    private ActivityController<WallpaperEachCategoryActivity> openCategory(String category) {
        // The category name travels as a plain string under the "wallpaper_data" extra.
        return Robolectric.buildActivity(WallpaperEachCategoryActivity.class,
                new Intent(app, WallpaperEachCategoryActivity.class).putExtra("wallpaper_data", category)).setup();
    }

    private boolean receiverLeft() {
        // True while any receiver registered on the application still matches the online action.
        return !shadowOf((android.app.Application) app).getReceiversForIntent(new Intent(WpaperConfigService.ACTION_WALLPAPER_ONLINE)).isEmpty();
    }

    @Test
    public void storeFetchesListAndKeepsTabsAndPagesInStep() throws Exception {
        // Registers a fake service that answers the WallpaperService interface, so the live tab
        // lists exactly one entry.
        ComponentName live = new ComponentName("com.example.live", "com.example.live.Waves");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(live);
        shadowOf(app.getPackageManager()).addIntentFilterForService(live, new IntentFilter(WallpaperService.SERVICE_INTERFACE));
        ActivityController<WallpaperTabActivity> controller = Robolectric.buildActivity(WallpaperTabActivity.class).setup();
        WallpaperTabActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpage);
        ThemeTab tabs = activity.findViewById(R.id.indicator_layout);

        // The stub config yields three items for the first list, in this order.
        waitFor(() -> names(activity.latestView).size() == 3);
        assertEquals(Arrays.asList("forest", "desert", "neon"), names(activity.latestView));

        // Clicking the third tab header is expected to move the pager to page 2.
        tabs.getChildAt(2).performClick();
        View categories = ((PagesAdapter) pager.getAdapter()).views.get(2);
        waitFor(() -> names(categories).size() == 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList("Nature (3)", "Abstract (3)"), names(categories));
        ((View) items(categories).get(1).getParent()).performClick();
        // Clicking the row holding the "Abstract (3)" label starts a screen whose extra is the
        // bare category name, without the count.
        assertEquals("Abstract", shadowOf(activity).getNextStartedActivity().getStringExtra("wallpaper_data"));

        // Paging the other way must move the header selection with it, so tabs and pages stay in
        // step in both directions.
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
        ListView lives = activity.findViewById(R.id.live_wallpaper_list);
        assertEquals(1, lives.getAdapter().getCount());
        // Clicking the single live entry should start the system's change-live-wallpaper screen
        // for the fake component registered above.
        shadowOf(lives).performItemClick(0);
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        assertEquals(live, change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        controller.destroy();
        // After destroy no receiver for the online action may remain registered.
        assertFalse(receiverLeft());
    }

    @Test
    public void categoryShowsLoadingThenListAndOpensSetActivity() throws Exception {
        ActivityController<WallpaperEachCategoryActivity> controller = openCategory("Nature");
        Activity activity = controller.get();
        // A loading dialog is already showing right after setup, before any list has arrived.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Starts the config fetch directly; the test then waits for the grid to fill with the
        // three Nature items.
        WpaperConfigService.start(activity);
        GridView grid = activity.findViewById(R.id.photo_grid);
        waitFor(() -> names(grid).size() == 3);
        assertEquals(Arrays.asList("forest", "ocean", "desert"), names(grid));
        assertFalse(loading.isShowing());

        // Position 1 is "ocean". It is passed on as a serialized WallpaperData under the same
        // extra key, not as a string.
        shadowOf(grid).performItemClick(1);
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("ocean", ((WallpaperData) set.getSerializableExtra("wallpaper_data")).name);

        controller.destroy();
        assertFalse(receiverLeft());
    }

    @Test
    public void categoryMatchesTrimmedNameIgnoringCase() throws Exception {
        // Stores the stub config locally first, so the category is expected to fill from it
        // without showing a loading dialog.
        WallpaperDataUtil.saveWallpaperJson(new String(Files.readAllBytes(new File(SERVER_DIR, "wallpaper_config.json").toPath())));
        // The padded, mixed-case name is still expected to match the Abstract category.
        GridView grid = openCategory("  aBsTrAcT ").get().findViewById(R.id.photo_grid);
        waitFor(() -> names(grid).size() == 3);
        assertEquals(Arrays.asList("neon", "waves", "dots"), names(grid));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineCategoryWithoutStoredListToasts() throws Exception {
        // Clearing the active network makes the app see no connection; with no stored list, a
        // toast, no dialog and an empty grid are expected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GridView grid = openCategory("Nature").get().findViewById(R.id.photo_grid);
        assertEquals("Network is not available, please check", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, grid.getAdapter().getCount());
    }
}
