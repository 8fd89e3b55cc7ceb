package com.caldenex.shexpress.ui.view;

/** Told when the user swipes on toward the page right of the current one while dragging is off. */
public interface ScrollRightListener {
    void onScrollRight();
}
