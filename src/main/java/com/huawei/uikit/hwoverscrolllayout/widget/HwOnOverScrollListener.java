package com.huawei.uikit.hwoverscrolllayout.widget;

/**
 * Told how far the layout is over-scrolled at an edge (in pixels, 0 once it springs back).
 */
public interface HwOnOverScrollListener {
    void onTopOverScroll(int offset);

    void onLeftOverScroll(int offset);

    void onRightOverScroll(int offset);

    void onBottomOverScroll(int offset);
}
