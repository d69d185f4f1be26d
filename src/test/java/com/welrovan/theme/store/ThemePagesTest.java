/*
 * Checks the theme detail page and the theme download page, each opened with an Intent carrying a
 * ThemeData, list position 3 and an icon background colour. The tests read what the page shows
 * (name, like count, preview and blurred background) and what it stores in the theme_like
 * preferences. They also read the broadcasts it sends to apply, recolour or uninstall a theme,
 * which the Robolectric application records. Images are told apart by their top-left pixel, and
 * URL previews come from a local HttpServer that tearDown stops along with Glide. Preferences
 * persist between pages within a test, which the like tests rely on when they reopen a page.
 */
package com.welrovan.theme.store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import launcher.launcher.note.R;
import model.ThemeData;
import widget.WeatherWidgetUtils;

@RunWith(RobolectricTestRunner.class)
public class ThemePagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    /**
     * The page keeps like counts here under a key ending in _like_num and the applied package
     * under theme_package_name.
     */
    private final SharedPreferences likes = app.getSharedPreferences("theme_like", 0);
    private HttpServer server;

    @After
    public void tearDown() {
        Glide.tearDown();
        // Only the URL preview tests start a server.
        if (server != null) server.stop(0);
    }

    private static ThemeData theme(String name, String packageName, boolean internal) {
        ThemeData d = new ThemeData();
        d.name = name;
        d.packageName = packageName;
        d.isInternalTheme = internal;
        // 10 is the baseline like count every theme built here starts from.
        d.localLikeNum = 10;
        return d;
    }

    private Intent intent(Class<?> page, ThemeData d) {
        // The position and colour reappear in the apply and uninstall broadcasts and in the
        // background of a theme without a preview.
        return new Intent(app, page).putExtra("theme_data", d).putExtra("position", 3).putExtra("theme_icon_bg_color", 0xFF336699);
    }

    private ThemeApplyActivity open(ThemeData d) {
        return Robolectric.buildActivity(ThemeApplyActivity.class, intent(ThemeApplyActivity.class, d)).setup().get();
    }

    /** The top-left pixel: Robolectric fills only the decoded part of a bitmap Glide scales up. */
    private static int pixel(Drawable d) {
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }

    /**
     * Gives a condition at most 200 tries 25 ms apart, about five seconds, draining the main
     * looper each time so Glide's posted results are delivered.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves a solid red PNG on 127.0.0.1 and returns its URL. */
    private String servePreview() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so any URL on this server returns the same PNG with
        // its exact length.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/preview.png";
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans from the newest broadcast backwards and returns null when none has the action.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void job1_builtInThemeShowsNameLikesAndBlurredPreview() {
        // A built-in theme with this package name uses the bundled Android O preview, and the same
        // image, blurred, fills the page background; the first pixel of both matches the resource.
        ThemeApplyActivity page = open(theme("Android O", "com.oro.launcher.o", true));
        assertEquals("Android O", ((TextView) page.findViewById(R.id.theme_name)).getText().toString());
        assertEquals("10", ((TextView) page.findViewById(R.id.theme_like_num)).getText().toString());
        int expected = pixel(app.getResources().getDrawable(R.drawable.theme_preview_android_o));
        assertEquals(expected, pixel(((ImageView) page.findViewById(R.id.theme_pic)).getDrawable()));
        assertEquals(expected, pixel(page.findViewById(R.id.download_root).getBackground()));
    }

    @Test
    public void job1_installedPackagePreviewOrIconOverBackgroundColour() {
        // This app's own package names its preview through its theme_preview1 string.
        ThemeApplyActivity own = open(theme("Default", pkg, false));
        assertEquals(pixel(app.getResources().getDrawable(R.drawable.theme_preview_native)),
                pixel(((ImageView) own.findViewById(R.id.theme_pic)).getDrawable()));
        // A theme package without a preview shows its icon over the blurred iconBgColor.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.theme";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // A package installed on the shadow package manager with no preview resources.
        shadowOf(app.getPackageManager()).installPackage(info);
        ThemeApplyActivity page = open(theme("Icon", info.packageName, false));
        // The preview slot holds the package icon, which is not a bitmap drawable here.
        assertFalse(((ImageView) page.findViewById(R.id.theme_pic)).getDrawable() instanceof BitmapDrawable);
        // With no preview to blur, the background takes the colour passed in the Intent.
        assertEquals(0xFF336699, pixel(page.findViewById(R.id.download_root).getBackground()));
    }

    @Test
    public void job1_previewUrlFillsPreviewAndBlursBackground() throws Exception {
        ThemeData d = theme("Online", "com.example.online", true);
        d.previewUrl = servePreview();
        ThemeApplyActivity page = open(d);
        View root = page.findViewById(R.id.download_root);
        // Glide loads the URL off the main thread, so the test waits for the blurred background to
        // be set.
        await(() -> root.getBackground() instanceof BitmapDrawable);
        assertEquals(0xFFFF0000, pixel(root.getBackground()));
        assertEquals(0xFFFF0000, pixel(((ImageView) page.findViewById(R.id.theme_pic)).getDrawable()));
    }

    @Test
    public void likeCountIsResetWhenItDrifted() {
        // With baseline 10, the stored 12 and 9 have drifted and show 10, while 11, one like
        // above, is kept.
        likes.edit().putInt("com.a_like_num", 12).putInt("com.b_like_num", 9).putInt("com.c_like_num", 11).commit();
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            // Package names com.a, com.b and com.c come from adding i to the letter a.
            ThemeApplyActivity page = open(theme("T", "com." + (char) ('a' + i), false));
            shown[i] = ((TextView) page.findViewById(R.id.theme_like_num)).getText().toString();
        }
        assertArrayEquals(new String[] {"10", "10", "11"}, shown);
        // The reset is written back to the preferences, not just shown.
        assertEquals(10, likes.getInt("com.a_like_num", 0));
        // Online themes key by name and count from onlineLikeNum.
        likes.edit().putInt("Sky_like_num", 6).commit();
        ThemeData online = theme("Sky", "com.a", true);
        online.themeId = "7";
        online.onlineLikeNum = 5;
        // Stored 6 is one above onlineLikeNum 5, so it is kept.
        assertEquals("6", ((TextView) open(online).findViewById(R.id.theme_like_num)).getText().toString());
    }

    @Test
    public void job2_likeAndUnlikeAreShownAndStored() {
        // The two heart drawables differ at their top-left pixel, which is how the test reads the
        // icon state.
        int empty = pixel(app.getResources().getDrawable(R.drawable.ic_love));
        int filled = pixel(app.getResources().getDrawable(R.drawable.ic_love_selected));
        ThemeApplyActivity page = open(theme("T", "com.like", false));
        TextView num = page.findViewById(R.id.theme_like_num);
        ImageView heart = page.findViewById(R.id.ic_love);
        // Each tap toggles: 10 to 11 with the filled heart, then back to 10 with the empty one.
        page.findViewById(R.id.theme_like).performClick();
        assertEquals("11", num.getText().toString());
        assertEquals(filled, pixel(heart.getDrawable()));
        page.findViewById(R.id.theme_like).performClick();
        assertEquals("10", num.getText().toString());
        assertEquals(empty, pixel(heart.getDrawable()));
        page.findViewById(R.id.theme_like).performClick();
        // After a third tap, a new page for the same package shows 11 and the filled heart, so
        // both are stored.
        ThemeApplyActivity again = open(theme("T", "com.like", false));
        assertEquals("11", ((TextView) again.findViewById(R.id.theme_like_num)).getText().toString());
        assertEquals(filled, pixel(((ImageView) again.findViewById(R.id.ic_love)).getDrawable()));
    }

    @Test
    public void job3_applyInternalThemeBroadcastsSetsWallpaperAndFinishes() throws Exception {
        // An internal theme named Sky finds its wallpaper in a Sky folder under the cached theme
        // path, so the test writes one there and points cachedFontPath at the parent with a
        // trailing slash.
        File dir = new File(app.getCacheDir(), "themes/Sky");
        dir.mkdirs();
        Bitmap wallpaper = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "wallpaper.jpg"))) {
            wallpaper.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WeatherWidgetUtils.cachedFontPath = dir.getParent() + "/";
        ThemeApplyActivity page = open(theme("Sky", pkg + ".sy", true));
        page.findViewById(R.id.theme_download_button).performClick();
        // Applying shows a dialog that stays up until the finish broadcast arrives.
        Dialog applying = ShadowDialog.getLatestDialog();
        assertTrue(applying.isShowing());
        Intent apply = lastBroadcast(pkg + ".ACTION_APPLY_THEME");
        // The apply and accent broadcasts are limited to this app's package.
        assertEquals(pkg, apply.getPackage());
        assertEquals(pkg + ".sy", apply.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("Sky", apply.getStringExtra("EXTRA_THEME_NAME"));
        assertEquals(3, apply.getIntExtra("position", 0));
        assertEquals(pkg, lastBroadcast(pkg + ".ACTION_UPDATE_ACCENT").getPackage());
        // The applied package is recorded in the same preferences as the likes.
        assertEquals(pkg + ".sy", likes.getString("theme_package_name", null));
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // The wallpaper is set off the main thread, so the test waits for the system wallpaper to
        // appear.
        await(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // Sending the finish action twice checks that only the first one counts: the dialog closes
        // and exactly one toast is shown.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(pkg + "_THEME_APPLY_FINISH_ACTION").setPackage(pkg));
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(applying.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void applyingAnAppliedInstalledThemeBroadcastsOnceAndFinishes() {
        ThemeData d = theme("Installed", "com.example.installed", false);
        // Marked as already applied, so the tap only has to broadcast again.
        d.isApplied = true;
        ThemeApplyActivity page = open(d);
        page.findViewById(R.id.theme_download_button).performClick();
        Dialog applying = ShadowDialog.getLatestDialog();
        // Runs tasks posted up to 200 ms ahead so the apply broadcast has been sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("com.example.installed", lastBroadcast(pkg + ".ACTION_APPLY_THEME").getStringExtra("EXTRA_THEME_PKG"));
        app.sendBroadcast(new Intent(pkg + "_THEME_APPLY_FINISH_ACTION").setPackage(pkg));
        shadowOf(getMainLooper()).idle();
        assertFalse(applying.isShowing());
        // Nothing is pending now, so another tap opens no dialog.
        page.findViewById(R.id.theme_download_button).performClick();
        // The latest dialog is still the old one, so no new dialog was created.
        assertSame(applying, ShadowDialog.getLatestDialog());
    }

    @Test
    public void job4_deleteAsksUninstallAndCloses() {
        ThemeApplyActivity page = open(theme("Old", "com.example.old", false));
        page.findViewById(R.id.delete).performClick();
        Intent sent = lastBroadcast("uninstall_theme");
        // The uninstall broadcast carries the list position, package and name from the Intent, and
        // the page closes.
        assertEquals(3, sent.getIntExtra("uninstall_position", 0));
        assertEquals("com.example.old", sent.getStringExtra("uninstall_pkg"));
        assertEquals("Old", sent.getStringExtra("uninstall_name"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void deleteButtonRules() {
        ThemeApplyActivity own = open(theme("Me", pkg, false));
        // The delete button is hidden for this app's own package, and a tap on it sends nothing
        // and leaves the page open.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.delete).getVisibility());
        own.findViewById(R.id.delete).performClick();
        assertNull(lastBroadcast("uninstall_theme"));
        assertFalse(own.isFinishing());
        // Built-in themes remove the button from the layout, while another installed package shows
        // it.
        assertEquals(View.GONE, open(theme("O", "com.oro.launcher.o", true)).findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, open(theme("X", "com.example.x", false)).findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void job5_pendingIconShapeIsConfirmedOnLeave() {
        ThemeApplyActivity page = open(theme("Sky", pkg + ".sy", true));
        page.findViewById(R.id.theme_change_iconshape).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // Answers the icon shape picker with round, which leaves a change pending.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_THEME_ICONSHAPE", "round"));
        // Back with a pending shape shows a confirm dialog instead of closing.
        page.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertFalse(page.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        // Confirming applies the theme with the new shape and closes the dialog.
        assertNotNull(lastBroadcast(pkg + ".ACTION_APPLY_THEME"));
        // Shown once: without confirming, a second back leaves.
        ThemeApplyActivity other = open(theme("Sky", pkg + ".sy", true));
        other.findViewById(R.id.theme_change_iconshape).performClick();
        shadowOf(other).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_THEME_ICONSHAPE", "round"));
        other.onBackPressed();
        // The second back press finishes the page.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void job10_downloadPageBackgroundIsBlurredFromPreview() throws Exception {
        ThemeData d = theme("Online", "com.example.online", true);
        d.previewUrl = servePreview();
        ThemeDownloadActivity page = Robolectric.buildActivity(ThemeDownloadActivity.class, intent(ThemeDownloadActivity.class, d)).setup().get();
        // The download page blurs the same URL preview into its blurTarget background, off the
        // main thread.
        await(() -> page.blurTarget.getBackground() instanceof BitmapDrawable);
        assertEquals(0xFFFF0000, pixel(page.blurTarget.getBackground()));
    }
}
