package androidx.appcompat.view;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

public final class b_2 {
    /**
     * Requests the permissions from context's activity (request code 0); a context that is no
     * activity cannot ask.
     */
    public static void n(Context context, String[] permissions) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 0);
        }
    }
}
