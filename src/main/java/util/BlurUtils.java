package util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/** Blurs a bitmap into a view's background. */
public final class BlurUtils {
    /** Side length, in pixels, of the small copy that is blurred. */
    private static final int SMALL_SIZE = 48;
    private static final int RADIUS = 3;

    /**
     * Scales a small copy of bitmap, box-blurs it twice in each direction and sets it as the
     * view's background; the view stretches it back up, which smooths it further.
     */
    public static void setBlurBackground(Bitmap bitmap, View view) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SMALL_SIZE, SMALL_SIZE * 2, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int width = small.getWidth();
        int height = small.getHeight();
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, width, height, 1, width);
            boxBlur(pixels, height, width, width, 1);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        view.setBackground(new BitmapDrawable(view.getResources(), small));
    }

    /**
     * Averages each run of pixels over RADIUS on either side, edges clamped. A run has length
     * pixels spaced step apart; count runs start next apart.
     */
    private static void boxBlur(int[] pixels, int length, int count, int step, int next) {
        int[] line = new int[length];
        for (int run = 0; run < count; run++) {
            int start = run * next;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int c = line[Math.max(0, Math.min(length - 1, i + k))];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                int n = 2 * RADIUS + 1;
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
