package androidx.core.widget;

import android.graphics.Color;
import android.view.Window;

/** This app's own system bar helpers. */
public final class c_2 {

    /** Makes the status bar transparent. */
    public static void n(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Makes the navigation bar transparent. */
    public static void v(Window window) {
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
