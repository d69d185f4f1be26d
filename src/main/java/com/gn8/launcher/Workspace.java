/*
 * A horizontal LinearLayout of pages. Each CellLayout added to it gets a click listener bound to
 * that page. onCellLayoutClick records the page's index and updates the activated state of every
 * child.
 */
package com.gn8.launcher;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.listeners.WorkspaceClickListener;

/**
 * Holds CellLayouts as pages side by side; a tapped page becomes the current one (shown
 * activated).
 */
public class Workspace extends LinearLayout {
    /**
     * Index of the most recently clicked page; it is 0 until the first click.
     */
    private int mCurrentPage;

    public Workspace(Context context) {
        super(context);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof CellLayout) {
            child.setOnClickListener(new WorkspaceClickListener(this, (CellLayout) child));
        }
    }

    public static void onCellLayoutClick(Workspace workspace, CellLayout cellLayout) {
        workspace.mCurrentPage = workspace.indexOfChild(cellLayout);
        for (int i = 0; i < workspace.getChildCount(); i++) {
            // Every child, whether a CellLayout or not, is deactivated except the one at the
            // current index.
            workspace.getChildAt(i).setActivated(i == workspace.mCurrentPage);
        }
    }
}
