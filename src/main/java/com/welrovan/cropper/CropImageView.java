/*
 * Keeps the crop window in bitmap coordinates. resetCropWindow recomputes it whenever the bitmap
 * or the ratio changes, and it is mapped to view coordinates only for drawing. A drag converts
 * finger movement to bitmap pixels with the image matrix scale. Until initCropSettings runs, the
 * border paint keeps its default fill style.
 */
package com.welrovan.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with a crop window of the set aspect ratio over it. The window is the largest
 * of that ratio that fits, centred at first; a drag moves it within the bitmap.
 * getCroppedImage returns the part under it at the bitmap's full resolution.
 */
public class CropImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /** The window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    /**
     * Kept so the window can be sized in bitmap pixels. While it is null, nothing is drawn over
     * the image, dragging does nothing and no crop is returned.
     */
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * Last touch point in view pixels; it is updated on every event, so each move is measured from
     * the previous event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fits the image in the view and sets how the window is drawn. */
    public void initCropSettings() {
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The border is two density-independent pixels wide.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        shadePaint.setColor(0x99000000);
    }

    /** Places the window for the current ratio. */
    public void applyCropSettings() {
        resetCropWindow();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        resetCropWindow();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetCropWindow();
    }

    private void resetCropWindow() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Example: a 1000x500 bitmap with ratio 1:1 has w/h of 2, which is greater than 1, so w
        // becomes 500. Then left is 250, top is 0, and the window is (250, 0, 750, 500).
        float ratio = (float) aspectX / aspectY;
        // A bitmap wider than the ratio has its width trimmed, otherwise its height, so the window
        // is the largest of that ratio that fits.
        if (w / h > ratio) {
            w = h * ratio;
        } else {
            h = w / ratio;
        }
        float left = (bitmap.getWidth() - w) / 2;
        float top = (bitmap.getHeight() - h) / 2;
        cropRect.set(left, top, left + w, top + h);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // Rounding each edge separately can put left plus width one pixel past the bitmap edge;
        // the min clamps keep createBitmap from rejecting that.
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.min(Math.round(cropRect.width()), bitmap.getWidth() - left),
                Math.min(Math.round(cropRect.height()), bitmap.getHeight() - top));
    }

    /** The bitmap-to-view matrix, padding included. */
    private Matrix viewMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        // ImageView's image matrix leaves out the padding, which ImageView adds when it draws, so
        // the same offset is added here to line the window up with the picture.
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF window = new RectF();
        viewMatrix().mapRect(window, cropRect);
        Path shade = new Path();
        // With even-odd filling, the area inside both rectangles is left empty, so only the region
        // outside the window is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(window, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && bitmap != null) {
            float[] values = new float[9];
            getImageMatrix().getValues(values);
            // FIT_CENTER scales uniformly, so the X scale also converts vertical movement.
            float scale = values[Matrix.MSCALE_X];
            float dx = (event.getX() - lastX) / scale;
            float dy = (event.getY() - lastY) / scale;
            // Clamps each step so the window stays inside the bitmap. With the window at 250..750
            // in a 1000-wide bitmap, dx ranges from -250 to 250; a 300-pixel step is cut to 250,
            // leaving the window at 500..1000.
            dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            invalidate();
        }
        // Also updated on DOWN, so the first MOVE is measured from where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // Consuming every event is what keeps MOVE events arriving after DOWN.
        return true;
    }
}
