package widget

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.Typeface
import android.util.Log
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.da.config.ConfigListener
import com.gn8.launcher.CustomAppWidget
import com.gn8.launcher.setting.LauncherPrefs
import coroutines.CompletedExceptionally
import coroutines.CompletionState
import host.WidgetHost
import java.io.File
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.pow
import kotlinx.coroutines.internal.ScopeCoroutine
import launcher.launcher.note.R
import prefs.CustomPrefs

/**
 * Every touch and drag callback returns false, and the drag, resize, remove and scroll flags are
 * all false.
 */
open class WeatherWidgetUtils : CustomAppWidget, WidgetHost, ConfigListener {

    override fun onInterceptTouch(targetScreen: Int, targetCell: Int, x: Int, y: Int): Boolean {
        return false
    }

    override fun isDraggable(): Boolean {
        return false
    }

    override fun onDragStart(targetScreen: Int, targetCell: Int): Boolean {
        return false
    }

    override fun onDragEnd(targetScreen: Int, targetCell: Int, x: Int, y: Int): Boolean {
        return false
    }

    override fun getIcon() {
    }

    override fun getLabel(): String {
        return "Weather & Time"
    }

    override fun getMinSpanX() {
    }

    override fun getMinSpanY() {
    }

    override fun getPreviewImage(): Int {
        return R.drawable.weather_preview_icon
    }

    override fun getResizeMode() {
    }

    override fun getSpanX() {
    }

    override fun getSpanY() {
    }

    override fun getWidgetLayout(): Int {
        return R.layout.app_custom_weather_widget
    }

    override fun onDragOver(targetScreen: Int, x: Int, y: Int): Boolean {
        return false
    }

    override fun isResizable(): Boolean {
        return false
    }

    override fun isRemovable(): Boolean {
        return false
    }

    override fun isScrollable(): Boolean {
        return false
    }

    override fun onAdClick() {
    }

    override fun onAdShow() {
    }

    companion object {
        @JvmField
        var savedText: String? = null

        @JvmField
        var enabled: Boolean = false

        @JvmField
        var shown: Boolean = false

        /** Folder (ending in '/') of downloaded themes, one sub-folder per theme name. */
        @JvmField
        var cachedFontPath: String = ""

        @JvmField
        val RIPPLE_VIEW_ATTRS = intArrayOf(
            R.attr.rd_enable, R.attr.rd_style, R.attr.rv_alpha, R.attr.rv_centered,
            R.attr.rv_color, R.attr.rv_framerate, R.attr.rv_longClick, R.attr.rv_rippleDuration,
            R.attr.rv_ripplePadding, R.attr.rv_type, R.attr.rv_zoom, R.attr.rv_zoomDuration, R.attr.rv_zoomScale
        )

        @JvmField
        val COLUMN_LAYOUT_ATTRS = intArrayOf(R.attr.columnNum, R.attr.layoutRes)

        /**
         * Holds the same attributes, in the same order, as RIPPLE_VIEW_ATTRS.
         */
        @JvmField
        val RIPPLE_LAYOUT_ATTRS = intArrayOf(
            R.attr.rd_enable, R.attr.rd_style, R.attr.rv_alpha, R.attr.rv_centered,
            R.attr.rv_color, R.attr.rv_framerate, R.attr.rv_longClick, R.attr.rv_rippleDuration,
            R.attr.rv_ripplePadding, R.attr.rv_type, R.attr.rv_zoom, R.attr.rv_zoomDuration, R.attr.rv_zoomScale
        )

        @JvmStatic
        @ColorInt
        fun getAttrColor(@AttrRes attr: Int, context: Context): Int {
            val array = context.obtainStyledAttributes(intArrayOf(attr))
            // Index 0 is the single requested attribute; a theme without it yields transparent.
            val color = array.getColor(0, Color.TRANSPARENT)
            // The color is read before recycling, since a recycled TypedArray must not be read
            // again.
            array.recycle()
            return color
        }

        @JvmStatic
        @ColorInt
        fun getColorAccent(context: Context): Int {
            return getAttrColor(R.attr.colorAccent, context)
        }

        @JvmStatic
        @ColorInt
        fun getDarkModeColor(mode: Int, context: Context): Int {
            // If color mode is disabled then we return base color as white
            @ColorInt val defaultColor = Color.WHITE
            // While color mode is off every mode gets white, whatever colors are stored.
            if (!CustomPrefs.getBooleanCustomDefault(
                    context,
                    "pref_enable_color_mode",
                    false
                )
            ) return defaultColor

            // If color mode is enabled then find the color key for the mode and use it
            @ColorInt val base = Color.BLACK
            // Mode 1 is desktop, 2 drawer, 3 side screen; any other mode gets black with no
            // preference lookup.
            val mainColorKey: String? = when (mode) {
                1 -> {
                    "pref_desktop_main_color"
                }

                2 -> {
                    "pref_drawer_main_color"
                }

                3 -> {
                    "pref_side_screen_main_color"
                }

                else -> {
                    null
                }
            }

            if (mainColorKey == null) {
                return base
            }
            // Black is also the result when the key was never stored.
            return CustomPrefs.getIntCustomDefault(context, base, mainColorKey)
        }

        /**
         * Returns the font type in preference
         * @param context The context of the application
         * @return The typeface associated with the font set in preference,
         * returns null if the default font is set
         */
        @JvmStatic
        fun getTypefaceFromPref(context: Context): Typeface? {
            val fontPrefs: String? = LauncherPrefs.getStringCustomDefault(
                context,
                "pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;"
            )

            return if (fontPrefs.isNullOrEmpty()) {
                return null
            } else {
                // The default "DEFAULT;NORMAL;system;null;null;" splits into six parts; the
                // trailing empty one is dropped, leaving five. Fewer than five fields yields null.
                val fields = fontPrefs.split(";").dropLastWhile { it.isEmpty() }
                if (fields.size < 5) return null
                // DEFAULT with NORMAL is the system font, reported as null.
                if (fields[0] == "DEFAULT" && fields[1] == "NORMAL") {
                    return null
                }
                getTypefaceFromSelect(context)
            }
        }

        @JvmStatic
        fun getTypefaceFromSelect(context: Context): Typeface? {
            // The stored font: its cached font file when there is one, else the family named in
            // field 4 (or field 0, e.g. SANS_SERIF), each in the stored style.
            val fields = LauncherPrefs.getStringCustomDefault(context, "pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;")!!.split(";")
            val style = getTypefaceStyleFromPref(context)
            if (File(fields[3]).isFile) return Typeface.create(Typeface.createFromFile(fields[3]), style)
            return Typeface.create(if (fields[4] != "null") fields[4] else fields[0].lowercase().replace('_', '-'), style)
        }

        /**
         * Returns the style of the font set in preference
         * @param context The context of the application
         * @return The correct int value of the typeface base on the style set in preference
         * returns Typeface.NORMAL if it is system font
         */
        @JvmStatic
        fun getTypefaceStyleFromPref(context: Context): Int {
            val fontPrefs = LauncherPrefs.getStringCustomDefault(
                context, "pref_theme_select_font",
                "DEFAULT;NORMAL;system;null;null;"
            )
            return if (fontPrefs.isNullOrEmpty()) {
                Typeface.NORMAL
            } else {
                // Same five-field format: field 1 is the style name, field 2 the label.
                val fields = fontPrefs.split(";").dropLastWhile { it.isEmpty() }
                if (fields.size < 5) return Typeface.NORMAL
                // A system label forces NORMAL even if a style name is stored.
                if (fields[2] == "system") {
                    return Typeface.NORMAL
                }
                // Unrecognised style names fall back to NORMAL.
                return when (fields[1]) {
                    "BOLD" -> Typeface.BOLD
                    "ITALIC" -> Typeface.ITALIC
                    "BOLD_ITALIC" -> Typeface.BOLD_ITALIC
                    else -> Typeface.NORMAL
                }
            }
        }

        @JvmStatic
        @ColorInt
        fun mixColor(color1: Int, color2: Int): Int {
            val a1 = Color.alpha(color1)
            val r1 = Color.red(color1)
            val g1 = Color.green(color1)
            val b1 = Color.blue(color1)
            val a2 = Color.alpha(color2)
            val r2 = Color.red(color2)
            val g2 = Color.green(color2)
            val b2 = Color.blue(color2)
            // color1's own alpha sets its weight over color2. Alpha 255 returns color1, alpha 0
            // returns color2. Alpha 128 over opaque color2 gives a = 128*0.502 + 255*0.498 =
            // 191.25, truncated to 191.
            val ratio = a1 / 255f
            val a: Int = (a1 * ratio + a2 * (1 - ratio)).toInt()
            val r: Int = (r1 * ratio + r2 * (1 - ratio)).toInt()
            val g: Int = (g1 * ratio + g2 * (1 - ratio)).toInt()
            val b: Int = (b1 * ratio + b2 * (1 - ratio)).toInt()
            return Color.argb(a, r, g, b)
        }

        @JvmStatic
        fun relativeLuminance(@ColorInt color: Int): Double {
            // Relative luminance as in WCAG: sRGB channels are linearised around the 0.03928
            // threshold, then weighted. Alpha is ignored; black gives 0.0, white 1.0.
            val r = (Color.red(color).toDouble()) / 255
            val g = (Color.green(color).toDouble()) / 255
            val b = (Color.blue(color).toDouble()) / 255
            val rr = if (r < 0.03928) r / 12.92
            else ((r + 0.055) / 1.055).pow(2.4)
            val gr = if (g < 0.03928) g / 12.92
            else ((g + 0.055) / 1.055).pow(2.4)
            val br = if (b < 0.03928) b / 12.92
            else ((b + 0.055) / 1.055).pow(2.4)
            return .2126 * rr + .7152 * gr + .0722 * br
        }

        /**
         * Deletes all files and folders within a directory recursively.
         * This function does not delete the folder itself, but clears its contents.
         *
         * @param fileName The absolute path of the directory to be cleared
         */
        private fun deleteDirectoryContents(fileName: String) {
            try {
                // listFiles returns null for a non-directory or on an I/O error, and then nothing
                // is deleted.
                val childFile: Array<File>? = File(fileName).listFiles()
                if (childFile != null) {
                    for (element in childFile) {
                        if (element.isFile) {
                            // The delete result is not checked; a file that cannot be removed is
                            // skipped silently.
                            element.delete()
                        } else {
                            // Subdirectories go back through deleteRecursively, which calls this
                            // method again, so nesting depth sets recursion depth.
                            deleteRecursively(element.absolutePath)
                        }
                    }
                }
            } catch (ex: Exception) {
                // ignored
            }
        }

        /**
         * Deletes a single file specified by its absolute path.
         *
         * @param fileName The absolute path of the file to delete
         */
        @JvmStatic
        fun deleteFile(fileName: String) {
            try {
                File(fileName).delete()
            } catch (ex: Exception) {
                // ignored
            }
        }

        /**
         * Recursively deletes all files and folders within a directory, including the directory itself.
         * Effectively clears out an entire folder structure.
         *
         * @param fileName The absolute path of the folder or file to delete
         */
        @JvmStatic
        fun deleteRecursively(fileName: String) {
            try {
                val file: File = File(fileName)
                // A missing path is not an error; the call just returns.
                if (!file.exists()) {
                    return
                }
                // Contents must go first because File.delete removes only empty directories. For a
                // plain file listFiles is null, so only the delete below runs.
                deleteDirectoryContents(fileName)
                file.delete()
            } catch (ex: Exception) {
                // ignored
            }
        }

        @JvmStatic
        fun setColorScaleOnMatrix(color: Int, matrix: ColorMatrix) {
            // setScale takes red, green, blue, alpha. ushr keeps alpha in 0..255 without the sign
            // bit. Example: 0x80FF0000 gives scales 1.0, 0.0, 0.0 and about 0.502.
            matrix.setScale(
                (color shr 16 and 0xFF).toFloat() / 255f,
                (color shr 8 and 0xFF).toFloat() / 255f,
                (color and 0xFF).toFloat() / 255f,
                (color ushr 24).toFloat() / 255f
            )
        }

        /**
         * Function for checking if a file exists.
         * @param fileName The filename and directory of the file to confirm.
         * @return 'True' if the file exists. 'False' otherwise.
         */
        @JvmStatic
        fun fileExists(fileName: String?): Boolean {
            if (fileName == null) return false
            return File(fileName).exists()
        }

        @JvmStatic
        fun getPropertyName(value: Int): String {
            // 0 is not a valid property value
            if (value == 0) {
                throw NullPointerException()
            }
            // Case labels are one below the value, so 8 maps to case 7, "overrideImageLoad".
            // Unknown values log a formatted message and yield an empty string.
            return when (value - 1) {
                7 ->
                    "overrideImageLoad"

                8 ->
                    "shouldOpenClickOnPackage"

                9 ->
                    "TBBaseHostOverride"

                18 ->
                    "allowFileAccess"

                19 ->
                    "stopFunctionalityCL"

                21 ->
                    "keepViewId"

                23 ->
                    "detailedErrorCodes"

                24 ->
                    "autoCollapseOnError"

                25 ->
                    "visibleCheckHiddenWidget"

                26 ->
                    "omsdk"

                27 ->
                    "enableStories"

                else -> {
                    Log.d("b", String.format("Property %s not recognized.", value))
                    ""
                }
            }
        }

        @JvmStatic
        fun startUndispatchedOrReturn(
            scope: ScopeCoroutine,
            receiver: ScopeCoroutine,
            block: Function2<Any?, Any?, Any?>
        ): Any? {
            // A throwing block becomes CompletedExceptionally, so failures take the same path as
            // normal results.
            val state: Any? = try {
                block.invoke(receiver, scope)
            } catch (e: Throwable) {
                CompletedExceptionally(e, false)
            }
            var result: Any? = COROUTINE_SUSPENDED
            // A suspended block returns COROUTINE_SUSPENDED without passing anything to
            // scope.makeCompletingOnce.
            if (state !== COROUTINE_SUSPENDED) {
                val finalState = scope.makeCompletingOnce(state)
                // PENDING_MARKER also yields COROUTINE_SUSPENDED; otherwise an exceptional state
                // is rethrown as its cause and any other state is unboxed and returned.
                if (finalState !== CompletionState.PENDING_MARKER) {
                    if (finalState is CompletedExceptionally) throw finalState.cause
                    result = CompletionState.unboxState(finalState)
                }
            }
            return result
        }
    }
}
