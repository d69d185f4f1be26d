package androidx.core.view.accessibility;

import android.graphics.Color;
import android.view.Window;

/** This app's own system bar helper. */
public final class b_2 {

    /** Gives the status bar a black background. */
    public static void C(Window window) {
        window.setStatusBarColor(Color.BLACK);
    }
}
