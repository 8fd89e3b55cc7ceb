package com.caldenex.shexpress.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Detects a drag to the right, past the touch slop, on MainViewPage. */
final class RightSwipeListener extends GestureDetector.SimpleOnGestureListener {
    private final MainViewPage pager;

    RightSwipeListener(MainViewPage pager) {
        this.pager = pager;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return e1 != null && e2.getX() - e1.getX() > pager.touchSlop;
    }
}
