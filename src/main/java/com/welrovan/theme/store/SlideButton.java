package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A slider under the wallpaper preview; dragging it asks the listener to scroll the image. */
public class SlideButton extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public int maxProgress = 100;
    private SlideListener slideListener;

    public interface SlideListener {
        void onImageScroll(int progress);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(maxProgress);
        setProgress(maxProgress / 2);
        setOnSeekBarChangeListener(this);
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    /** Moves the thumb to a fraction (0 to 1) of the way, as the image was scrolled by hand. */
    public void setProgress(float fraction) {
        setProgress(Math.round(fraction * maxProgress));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && slideListener != null) {
            slideListener.onImageScroll(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
