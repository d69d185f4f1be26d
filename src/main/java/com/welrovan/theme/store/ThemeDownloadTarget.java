/*
 * Receives an image-load result for a ThemeDownloadActivity and, when it is a bitmap, passes that
 * bitmap with the activity's blurTarget to BlurUtils.setBlurBackground; clearing the load does
 * nothing.
 */
package com.welrovan.theme.store;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

import target.ImageTarget;
import util.BlurUtils;

final class ThemeDownloadTarget extends ImageTarget<Drawable> {
    final ThemeDownloadActivity activity;

    ThemeDownloadTarget(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(@NonNull Drawable drawable, @Nullable Transition transition) {
        // Only a BitmapDrawable can supply the Bitmap the blur call needs; any other drawable type
        // is ignored and leaves the target unchanged.
        if (drawable instanceof BitmapDrawable) {
            BlurUtils.setBlurBackground(((BitmapDrawable) drawable).getBitmap(), activity.blurTarget);
        }
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) {

    }
}
