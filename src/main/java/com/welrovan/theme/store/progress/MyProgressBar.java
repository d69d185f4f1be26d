/*
 * Draws the bar in the platform's horizontal style, then writes the current progress value with a
 * percent sign over it, centred, in white 12 dp text.
 */
package com.welrovan.theme.store.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar with its percent written in the middle. */
public class MyProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 12);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so subtracting ascent and descent and halving puts the text's
        // vertical middle at the bar's middle.
        canvas.drawText(getProgress() + "%", getWidth() / 2f,
                (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
