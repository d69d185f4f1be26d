package androidx.browser.trusted;

import android.view.WindowManager;

/** This app's own window helper. */
public final class d_2 {

    /** Lets the window draw into the display cutout on the short edges (API 28+). */
    public static void k(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
