/*
 * A ViewPager that treats horizontal drags specially when its adapter has one or two pages, and
 * sizes its height to its tallest page. dispatchTouchEvent and onInterceptTouchEvent each record
 * where a gesture began and compare the horizontal distance moved against their own threshold.
 * onMeasure measures each attached page without a height limit and uses the largest result as an
 * exact height.
 */
package com.huawei.wallet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * Item数量为1或2时自行处理横向滑动，并按最高子View确定高度的ViewPager
 *
 */
public class CardViewPager extends ViewPager {
    // 拦截事件按下的X坐标
    public float interceptDownX;

    /**
     * deltaX and deltaY hold the absolute distance from touchDownX and touchDownY, reset to 0 on
     * each ACTION_DOWN.
     */
    public float deltaX;

    public float deltaY;

    public float touchDownX;

    public float touchDownY;

    public CardViewPager(Context context) {
        super(context);
    }

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatchTouchEvent;
        // The event always goes to super first, so the pages and the pager handle it before the
        // checks below.
        dispatchTouchEvent = super.dispatchTouchEvent(event);
        float currentX = event.getX();
        float currentY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = currentX;
            touchDownY = currentY;
            deltaX = 0;
            deltaY = 0;

        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // 当横向滑动ViewPager，并且当前的Item数量是1或2时，设置ViewPager 为不可点击并不再分发事件
            deltaX = Math.abs(currentX - touchDownX);
            deltaY = Math.abs(currentY - touchDownY);
            // A move that is more horizontal than vertical, with an adapter of one or two pages,
            // clears clickability and reports the event as not handled; e.g. a drag of 40 px
            // sideways and 10 px down on a two-page adapter returns false.
            if (deltaX > deltaY) {
                if (getAdapter() != null && (getAdapter().getCount() == 1 || getAdapter().getCount() == 2)
                    ) {
                    setClickable(false);
                    return false;
                } else {
                    return dispatchTouchEvent;
                }
            }
        }
        return dispatchTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean onInterceptTouchEvent;
        onInterceptTouchEvent = super.onInterceptTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            interceptDownX = event.getX();
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            float upX = event.getX();
            float offsetX = Math.abs(upX - interceptDownX);
            // 如果当前移动的距离大于默认的滚动值 && View的Item数量是1或2，则拦截事件交给ViewPager处理
           if (offsetX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                if (getAdapter() != null && (getAdapter().getCount() == 1 || getAdapter().getCount() == 2)) {
                    return true;
                }
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // The same check runs on ACTION_UP, so a release far enough sideways from the down
            // point is intercepted too.
            float upX = event.getX();
            float offsetX = Math.abs(upX - interceptDownX);
            // 如果当前移动的距离大于默认的滚动值 && View的Item数量是1或2，则拦截事件交给ViewPager处理
            if (offsetX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                if (getAdapter() != null && (getAdapter().getCount() == 1 || getAdapter().getCount() == 2)) {
                    return true;
                }
            }
        }
        return onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with an unspecified height to get its natural height; e.g.
            // pages of 300 and 420 px give an exact height of 420, and with no children the height
            // is 0.
            child.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        // super then measures with that exact height, so every page gets the same height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
