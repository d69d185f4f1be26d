package util;

import android.content.Context;
import android.widget.Toast;

/** The app's toast helper: the duration comes before the text. */
public class ToastUtil {

    public static Toast makeText(Context context, int duration, CharSequence text) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
