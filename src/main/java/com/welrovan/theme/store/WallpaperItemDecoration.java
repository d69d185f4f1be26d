/*
 * Pads each grid item by 4 dp on all four sides, converted to pixels once at construction.
 * Neighbouring items are therefore 8 dp apart, and items are 4 dp from the list's edges.
 */
package com.welrovan.theme.store;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing around the wallpaper grid's items. */
public class WallpaperItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public WallpaperItemDecoration(View owner) {
        space = (int) (4 * owner.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
