package host;

/**
 * How a widget on the workspace answers touches and drags, and which of drag, resize, remove and
 * scroll it allows.
 */
public interface WidgetHost {
    boolean onInterceptTouch(int targetScreen, int targetCell, int x, int y);

    boolean isDraggable();

    boolean onDragStart(int targetScreen, int targetCell);

    boolean onDragEnd(int targetScreen, int targetCell, int x, int y);

    boolean onDragOver(int targetScreen, int x, int y);

    boolean isResizable();

    boolean isRemovable();

    boolean isScrollable();
}
