/*
 * Tests WeatherWidgetUtils: colors read from CustomPrefs and the color math, typefaces built from
 * a stored font string, file deletion, property-name lookup, and startUndispatchedOrReturn on
 * ScopeCoroutine. One more test checks that the launcher's workspace shows a TextClock.
 * Preferences are written with commit(), so the reads that follow in the same test see them.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextClock;

import org.robolectric.RuntimeEnvironment;

import com.gn8.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.internal.ScopeCoroutine;
import prefs.CustomPrefs;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void weatherWidgetShowsOnTheLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Takes the first child of the workspace's second child; the clock is expected as its
        // second child.
        ViewGroup shown = (ViewGroup) ((ViewGroup) launcher.mWorkspace.getChildAt(1)).getChildAt(0);
        assertTrue(shown.getChildAt(1) instanceof TextClock);
    }

    @Test
    public void colorsComeFromPrefsAndMix() {
        // The stored main color has no effect until pref_enable_color_mode is set, so type 1 gives
        // white first and red after.
        CustomPrefs.prefs(context).edit().putInt("pref_desktop_main_color", Color.RED).commit();
        assertEquals(Color.WHITE, WeatherWidgetUtils.getDarkModeColor(1, context));
        CustomPrefs.prefs(context).edit().putBoolean("pref_enable_color_mode", true).commit();
        assertEquals(Color.RED, WeatherWidgetUtils.getDarkModeColor(1, context));
        // Types 2 and 7 give black even with color mode on.
        assertEquals(Color.BLACK, WeatherWidgetUtils.getDarkModeColor(2, context));
        assertEquals(Color.BLACK, WeatherWidgetUtils.getDarkModeColor(7, context));

        // An opaque foreground comes back unchanged, and a fully transparent one yields the
        // background.
        assertEquals(0xFF112233, WeatherWidgetUtils.mixColor(0xFF112233, Color.BLUE));
        assertEquals(Color.BLUE, WeatherWidgetUtils.mixColor(0x00112233, Color.BLUE));
        // A half-transparent red over opaque blue is expected to end with alpha 191.
        assertEquals(191, Color.alpha(WeatherWidgetUtils.mixColor(0x80FF0000, Color.BLUE)));
        assertEquals(0.0, WeatherWidgetUtils.relativeLuminance(Color.BLACK), 1e-9);
        assertEquals(1.0, WeatherWidgetUtils.relativeLuminance(Color.WHITE), 1e-9);

        ColorMatrix matrix = new ColorMatrix();
        // ColorMatrix is 4 by 5 and row-major, so indices 0, 6, 12 and 18 are the scales for red,
        // green, blue and alpha. 0x80FF0000 gives 1, 0, 0 and 128/255.
        WeatherWidgetUtils.setColorScaleOnMatrix(0x80FF0000, matrix);
        float[] m = matrix.getArray();
        assertEquals(1f, m[0], 0f);
        assertEquals(0f, m[6], 0f);
        assertEquals(0f, m[12], 0f);
        assertEquals(128 / 255f, m[18], 1e-6f);
    }

    private void font(String value) {
        CustomPrefs.prefs(context).edit().putString("pref_theme_select_font", value).commit();
    }

    @Test
    public void typefaceFollowsStoredFont() throws Exception {
        // With no font stored there is no typeface and the style is NORMAL.
        assertNull(WeatherWidgetUtils.getTypefaceFromPref(context));
        assertEquals(Typeface.NORMAL, WeatherWidgetUtils.getTypefaceStyleFromPref(context));
        // A value with only two fields gives no typeface and style 0.
        font("SERIF;BOLD");
        assertNull(WeatherWidgetUtils.getTypefaceFromPref(context));
        assertEquals(0, WeatherWidgetUtils.getTypefaceStyleFromPref(context));
        // A "system" entry yields NORMAL even though its second field says BOLD.
        font("SERIF;BOLD;system;null;null;");
        assertEquals(Typeface.NORMAL, WeatherWidgetUtils.getTypefaceStyleFromPref(context));
        File file = File.createTempFile("font", ".ttf");
        // A "custom" entry whose path names an existing file loads the typeface from that file,
        // keeping ITALIC.
        font("Mine;ITALIC;custom;" + file.getPath() + ";null;");
        assertEquals(Typeface.ITALIC, WeatherWidgetUtils.getTypefaceStyleFromPref(context));
        ShadowLegacyTypeface.FontDesc desc = ((ShadowLegacyTypeface) Shadow.extract(WeatherWidgetUtils.getTypefaceFromPref(context))).getFontDescription();
        assertEquals(file.getName(), desc.getFamilyName());
        assertEquals(Typeface.ITALIC, desc.getStyle());
        // A "custom" entry with path "null" falls back to the named family: SANS_SERIF becomes
        // "sans-serif", with BOLD kept.
        font("SANS_SERIF;BOLD;custom;null;null;");
        desc = ((ShadowLegacyTypeface) Shadow.extract(WeatherWidgetUtils.getTypefaceFromPref(context))).getFontDescription();
        assertEquals("sans-serif", desc.getFamilyName());
        assertEquals(Typeface.BOLD, desc.getStyle());
    }

    @Test
    public void filesAndPropertyNames() throws Exception {
        File root = new File(context.getCacheDir(), "themes");
        File nested = new File(root, "a/b");
        assertTrue(nested.mkdirs() && new File(nested, "f.txt").createNewFile());
        File single = new File(context.getCacheDir(), "one.txt");
        assertTrue(single.createNewFile());
        WeatherWidgetUtils.deleteRecursively(root.getPath());
        // A second call on the now-missing directory must not throw.
        WeatherWidgetUtils.deleteRecursively(root.getPath());
        WeatherWidgetUtils.deleteFile(single.getPath());
        assertFalse(root.exists() || single.exists());

        // Known ids map to property names. Id 0 throws NullPointerException, while an unknown id
        // like 5 returns "" and logs under tag "b".
        assertEquals("overrideImageLoad", WeatherWidgetUtils.getPropertyName(8));
        assertEquals("enableStories", WeatherWidgetUtils.getPropertyName(28));
        assertThrows(NullPointerException.class, () -> WeatherWidgetUtils.getPropertyName(0));
        assertEquals("", WeatherWidgetUtils.getPropertyName(5));
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("b").get(0);
        assertEquals("Property 5 not recognized.", logged.msg);
    }

    @Test
    public void startUndispatchedOrReturnCompletesOnce() {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ScopeCoroutine scope = new ScopeCoroutine();
        // A fresh scope runs the block and returns its value directly.
        assertEquals("done", WeatherWidgetUtils.startUndispatchedOrReturn(scope, scope, (r, s) -> "done"));
        // A second call on the same scope returns COROUTINE_SUSPENDED, even though this block
        // would return "again".
        assertSame(suspended, WeatherWidgetUtils.startUndispatchedOrReturn(scope, scope, (r, s) -> "again"));
        ScopeCoroutine other = new ScopeCoroutine();
        // A block that returns COROUTINE_SUSPENDED has it passed straight through, and a null
        // result comes back as null.
        assertSame(suspended, WeatherWidgetUtils.startUndispatchedOrReturn(other, other, (r, s) -> suspended));
        assertNull(WeatherWidgetUtils.startUndispatchedOrReturn(other, other, (r, s) -> null));
        IllegalStateException boom = new IllegalStateException("boom");
        Function2<Object, Object, Object> throwing = (r, s) -> {
            throw boom;
        };
        ScopeCoroutine failing = new ScopeCoroutine();
        // An exception thrown by the block is rethrown as the same instance.
        assertSame(boom, assertThrows(IllegalStateException.class,
                () -> WeatherWidgetUtils.startUndispatchedOrReturn(failing, failing, throwing)));
    }
}
