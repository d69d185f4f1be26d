/*
 * Reads and writes the drawer background style as one string preference through LauncherPrefs.
 */
package com.gn8.launcher.setting.data;

import android.content.Context;

import com.gn8.launcher.setting.LauncherPrefs;

public final class SettingData {
    /**
     * Key shared by the getter and the setter; changing it would make previously saved styles
     * unreadable.
     */
    private static final String PREF_DRAWER_BG_COLOR_STYLE = "pref_drawer_bg_color_style";

    public static void setDrawerBgColorStyle(Context context, String style) {
        LauncherPrefs.putString(context, PREF_DRAWER_BG_COLOR_STYLE, style);
    }

    // null until a style was chosen
    public static String getDrawerBgColorStyle(Context context) {
        return LauncherPrefs.getStringCustomDefault(context, PREF_DRAWER_BG_COLOR_STYLE, null);
    }
}
