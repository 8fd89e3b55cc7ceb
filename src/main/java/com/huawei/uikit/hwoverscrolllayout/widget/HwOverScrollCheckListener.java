package com.huawei.uikit.hwoverscrolllayout.widget;

/**
 * Set on the over-scroll layout to decide the body's edges and scroll orientation in place of the
 * body's own canScrollHorizontally/canScrollVertically checks. The orientation is EDGE_TOP for
 * horizontal and EDGE_BOTTOM for vertical.
 */
public interface HwOverScrollCheckListener {
    boolean isAtLeftEdge();

    boolean isAtRightEdge();

    boolean isAtTopEdge();

    boolean isAtBottomEdge();

    int getScrollOrientation();
}
