/*
 * Adds equal-width TextView tabs to a horizontal row and draws an accent underline below the
 * current one. setCurrentTab colours the titles and resets the slide offset. setViewPager feeds
 * the pager's scroll into scrollOffset, so onDraw moves the underline between tabs during a swipe.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import launcher.launcher.note.R;

/** The store's tab strip: one title per page, the current one underlined and following the pager. */
public class ThemeTab extends LinearLayout {
    private final Paint paint = new Paint();
    private int currentTab;
    /**
     * Pages scrolled relative to currentTab; for example, at tab 1 scrolled halfway toward tab 2
     * it is 0.5.
     */
    private float scrollOffset;

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so without this the underline is never drawn.
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.colorAccent));
    }

    public void addTab(int index, String title, View.OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(listener);
        // Width 0 with weight 1 shares the row evenly among all tabs.
        addView(tab, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? paint.getColor() : Color.DKGRAY);
        }
        invalidate();
    }

    /** The underline slides with the pager's scroll. */
    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: currentTab 0, position 1 and offset 0.25 give 1.25, so the underline
                // starts a quarter of the way into the second tab.
                scrollOffset = position + positionOffset - currentTab;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            return;
        }
        float width = (float) getWidth() / getChildCount();
        float left = (currentTab + scrollOffset) * width;
        // A bar 3 dp tall along the bottom edge and one tab wide; three tabs on a 900 px row make
        // it 300 px wide.
        canvas.drawRect(left, getHeight() - 3 * getResources().getDisplayMetrics().density, left + width, getHeight(), paint);
    }
}
