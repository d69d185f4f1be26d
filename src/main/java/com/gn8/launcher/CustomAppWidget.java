package com.gn8.launcher;

/**
 * A widget the launcher draws itself: what its widget list shows (label, preview) and the layout
 * placed on the workspace.
 */
public interface CustomAppWidget {
    void getIcon();

    String getLabel();

    void getMinSpanX();

    void getMinSpanY();

    int getPreviewImage();

    void getResizeMode();

    void getSpanX();

    void getSpanY();

    int getWidgetLayout();
}
