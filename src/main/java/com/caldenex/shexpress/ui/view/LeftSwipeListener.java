package com.caldenex.shexpress.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Detects a drag to the left, past the touch slop, on MainViewPage. */
final class LeftSwipeListener extends GestureDetector.SimpleOnGestureListener {
    private final MainViewPage pager;

    LeftSwipeListener(MainViewPage pager) {
        this.pager = pager;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is positive while the finger moves left
        pager.dragOffset += distanceX;
        return pager.dragOffset > pager.touchSlop;
    }
}
