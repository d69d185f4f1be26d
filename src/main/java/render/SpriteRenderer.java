package render;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

/** Draws sprites on a Canvas, each pixel multiplied by the current colour. */
public class SpriteRenderer {
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dest = new RectF();

    public SpriteRenderer(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setColor(float red, float green, float blue, float alpha) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, alpha);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Draws the image with its top left corner at (x, y), scaled to width by height. */
    public void draw(SpriteImage image, float x, float y, float width, float height) {
        dest.set(x, y, x + width, y + height);
        canvas.drawBitmap(image.bitmap, null, dest, paint);
    }
}
