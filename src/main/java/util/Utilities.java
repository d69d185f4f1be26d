package util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/** Screen measuring helpers. */
public final class Utilities {

    /** dp to whole pixels, rounded: 14 dp at 3x density is 42 px. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True when the display's real size exceeds the size left for apps, that is a bar takes room. */
    public static boolean hasNavigationBar(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();
        display.getRealSize(realSize);
        display.getSize(size);
        return realSize.x > size.x || realSize.y > size.y;
    }

    /** The system's navigation bar height in pixels, 0 when the system names none. */
    public static int getNavigationBarHeight(Resources resources) {
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
