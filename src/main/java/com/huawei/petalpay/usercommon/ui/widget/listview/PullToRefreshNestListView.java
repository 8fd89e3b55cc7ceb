/*
 * A pull-to-refresh list for nesting inside other views, which keeps every gesture after
 * ACTION_DOWN for itself. A down event is fed to onTouchEvent so that lastY is recorded, and is
 * not intercepted. Every later action returns true, so touch moves go to this list rather than to
 * its children.
 */
package com.huawei.petalpay.usercommon.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 封装可滑动的嵌套listview。
 *
 */
public class PullToRefreshNestListView extends PullToRefreshListView {
    public PullToRefreshNestListView(Context context) {
        super(context);
    }

    public PullToRefreshNestListView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public PullToRefreshNestListView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }
    /**
     * onInterceptTouchEvent
     * @param ev ev
     * @return boolean
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEvent(ev);
                return false;
        }
        return true;
    }

    @Override
    public void onPullFromEndComplete(boolean isScroll) {
        // Inverted before delegating, so true runs the parent's re-placement branch and false
        // skips it.
        isScroll = !isScroll ;
        super.onPullFromEndComplete(isScroll);
    }
}
