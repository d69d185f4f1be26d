/*
 * Drives the launcher and the activities it opens under Robolectric, checking what their
 * background loads, dialog buttons and page taps produce. Loads finish off the test thread and
 * post back to the main looper, so waitFor drains that looper until a condition holds. press
 * clicks a button on the newest alert dialog, then drains the looper so the listener's work is
 * done before the asserts. Each test builds fresh activities, but the activities inside one test
 * share the application, its preferences and external storage.
 */
package app.listeners;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gn8.launcher.Launcher;
import com.gn8.launcher.Workspace;
import com.gn8.launcher.applock.AppLockActivity;
import com.gn8.launcher.locker.ChooseLockPattern;
import com.gn8.launcher.setting.data.SettingData;
import com.welrovan.auto.wallpaper.gallery.GallerySettingsActivity;
import com.welrovan.editlib.ChangeIconSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import prefs.CustomPrefs;

@RunWith(RobolectricTestRunner.class)
public class LauncherListenersTest {
    /**
     * Polls at most 250 times, idling the main looper and sleeping 20 ms between checks, so a
     * condition gets about five seconds; the final assert fails the test if it never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Acts on whichever alert dialog was shown last, so the caller must have just built the
     * activity whose dialog it means to answer.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void actionRunnableBringsEachLoadToItsScreen() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Page 0 of the workspace holds the app icons, which arrive asynchronously, so the test
        // waits for a first child before reading its label.
        ViewGroup apps = (ViewGroup) launcher.mWorkspace.getChildAt(0);
        waitFor(() -> apps.getChildCount() > 0);
        assertEquals("Theme Store", ((TextView) apps.getChildAt(0)).getText().toString());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false for a folder that already exists, and the && skips Snow when Beach
        // fails, so the assert also requires both albums to be new.
        assertTrue(new File(pictures, "Beach").mkdirs() && new File(pictures, "Snow").mkdirs());
        // Saving Snow as the only chosen album before the gallery opens lets the test check that
        // the list marks saved albums: Beach at 0 is unchecked, Snow at 1 is checked.
        CustomPrefs.prefs(launcher).edit().putStringSet("pref_auto_wallpaper_albums", Collections.singleton("Snow")).commit();
        GallerySettingsActivity gallery = Robolectric.buildActivity(GallerySettingsActivity.class).setup().get();
        waitFor(() -> gallery.mList.getCount() == 2);
        assertEquals("Beach", gallery.mList.getItemAtPosition(0));
        assertFalse(gallery.mList.isItemChecked(0));
        assertTrue(gallery.mList.isItemChecked(1));

        ChangeIconSelectActivity icons = Robolectric.buildActivity(ChangeIconSelectActivity.class).setup().get();
        // The icon shape list also fills asynchronously; five entries are expected, with circle
        // first.
        waitFor(() -> icons.mList.getCount() == 5);
        assertEquals("circle", icons.mList.getItemAtPosition(0));
    }

    @Test
    public void activityDialogListenerAsksStorageAndOpensPatternChooser() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Storage permission is not granted here, so the positive button of the launcher's dialog
        // has to ask for it, with request code 1.
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        // The lock screen's dialog answers its positive button by starting the pattern chooser for
        // a result, using request code 1103.
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(1103, started.requestCode);
        assertEquals(ChooseLockPattern.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void multiDialogClickListenerSavesDarkClosesLockAndAsksBluetooth() {
        // With storage already granted, the launcher's dialog is a different one, whose positive
        // button stores Dark as the drawer background style.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Dark", SettingData.getDrawerBgColorStyle(launcher));

        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        // The negative button of the lock screen's dialog closes the lock activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(lock.isFinishing());

        ViewGroup widgets = (ViewGroup) launcher.mWorkspace.getChildAt(1);
        // The last child of workspace page 1 opens a dialog whose positive button asks for the
        // Bluetooth connect permission.
        widgets.getChildAt(widgets.getChildCount() - 1).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tappingSecondCellLayoutMakesPageOneCurrent() {
        Workspace workspace = Robolectric.buildActivity(Launcher.class).setup().get().mWorkspace;
        // A click on a page's cell layout makes it current: page 1 becomes activated and page 0
        // loses that state.
        workspace.getChildAt(1).performClick();
        assertTrue(workspace.getChildAt(1).isActivated());
        assertFalse(workspace.getChildAt(0).isActivated());
    }
}
