/*
 * Click listener that hands a tap to the workspace's handler together with the cell layout
 * captured at construction, rather than the clicked view.
 */
package app.listeners;

import android.view.View;

import com.gn8.launcher.CellLayout;
import com.gn8.launcher.Workspace;

public final class WorkspaceClickListener implements View.OnClickListener {
    public final Workspace workspace;
    public final CellLayout cellLayout;

    public WorkspaceClickListener(Workspace workspace, CellLayout cellLayout) {
        this.workspace = workspace;
        this.cellLayout = cellLayout;
    }

    @Override
    public final void onClick(View v) {
        Workspace.onCellLayoutClick(workspace, cellLayout);
    }
}
