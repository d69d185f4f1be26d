package com.gn8.launcher;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One page of the Workspace; its items stack from the top.
 */
public class CellLayout extends LinearLayout {
    public CellLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
