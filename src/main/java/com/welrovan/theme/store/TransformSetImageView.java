/*
 * Scales the drawable to cover the view and shifts it left by scrollRatio times the part that
 * doesn't fit. updateMatrix rebuilds the matrix whenever the drawable, the view size or the ratio
 * changes. A horizontal drag turns its pixel movement into a ratio change and reports the new
 * ratio to the listener.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the image filling the view's height; the part wider than the view is scrolled by a drag
 * or by setScrollRatio (0 = left edge, 1 = right edge).
 */
public class TransformSetImageView extends ImageView {
    private OnScrollListener scrollListener;
    /**
     * Starts centred; setScrollRatio keeps it between 0 and 1.
     */
    private float scrollRatio = 0.5f;
    private float lastX;

    public interface OnScrollListener {
        void onSlideProgress(float progress);
    }

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setScrollRatio(float ratio) {
        scrollRatio = Math.max(0f, Math.min(1f, ratio));
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** The scaled image's width beyond the view's, in view pixels. */
    private float overflow() {
        Drawable d = getDrawable();
        return d.getIntrinsicWidth() * scale(d) - getWidth();
    }

    private float scale(Drawable d) {
        // Takes the larger of the two fits so the image covers the whole view; the other dimension
        // then overflows or fits exactly.
        return Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        // Skipped until a drawable with a width exists and the view is laid out; a later
        // setImageDrawable or onSizeChanged call applies the matrix.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = scale(d);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Example: a 600 px overflow at ratio 0.5 moves the image 300 px left. The vertical term
        // centres the image and is zero when height set the scale.
        matrix.postTranslate(-overflow() * scrollRatio, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && getDrawable() != null && overflow() > 0) {
            // A drag to the right across the whole overflow lowers the ratio by 1, so the image
            // follows the finger. For example, 60 px right with a 600 px overflow takes 0.5 to
            // 0.4.
            setScrollRatio(scrollRatio - (event.getX() - lastX) / overflow());
            if (scrollListener != null) {
                scrollListener.onSlideProgress(scrollRatio);
            }
        }
        // Set on every event, including the down event, so the first move measures from where the
        // finger landed; returning true keeps the move events coming.
        lastX = event.getX();
        return true;
    }
}
