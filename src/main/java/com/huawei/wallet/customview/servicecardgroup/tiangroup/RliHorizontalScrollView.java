package com.huawei.wallet.customview.servicecardgroup.tiangroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * RliHorizontalScrollView,左右滑动
 */

public class RliHorizontalScrollView extends HorizontalScrollView {
    public boolean allowScroll = true;

    public static final String TAG = "RliHorizontalScrollView";

    /**
     * 接口构造方法
     *
     * @param context context
     * @param attrs attrs
     */
    public RliHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 接口构造方法
     *
     * @param context context
     */
    public RliHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * 接口是否滚动
     *
     * @return boolean
     */
    public boolean isAllowScroll() {
        return allowScroll;
    }

    /**
     * 接口是否拦截点击
     *
     * @param ev ev
     * @return boolean
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, touches are never intercepted, so child cards still receive taps.
        if (allowScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return allowScroll;
    }

    /**
     * 接口是否可以滑动
     *
     * @param ev ev
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, returning false leaves the gesture unconsumed and the view never
        // scrolls. With the default true, it behaves as a plain HorizontalScrollView.
        if (allowScroll) {
            return super.onTouchEvent(ev);
        }
        return allowScroll;
    }

    /**
     * 接口设置是否滑动
     *
     * @param allowScroll allowScroll
     */
    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }
}
