/*
 * ViewPager whose touch handling can be switched off with setNoScroll, which makes both touch
 * entry points return false.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止滑动的ViewPager
 *
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so the pager behaves normally until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /* noScroll为true时禁止滑动，无法滑动的同时也无法点击 */
        if (noScroll) {
            // Not intercepting leaves the events with the child views.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /* noScroll为true时禁止滑动，无法滑动的同时也无法点击 */
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Can be toggled at any time and takes effect from the next touch event.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
