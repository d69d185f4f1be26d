/*
 * Base class for the store's pages. Subclasses must supply onCreate and update; onStart, onResume,
 * onDestroy and onActivityResult do nothing unless overridden.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A page of WallpaperTabActivity, told of the activity's lifecycle. */
public abstract class TabView extends FrameLayout {

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LiveWallpaperView binds its list here and WallpaperCategoryView does its first load here.
     */
    public abstract void onCreate();

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Reloads the page's list. */
    public abstract void update();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
