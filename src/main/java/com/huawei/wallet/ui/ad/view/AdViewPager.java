/*
 * A ViewPager that pages and consumes touches only while allowScroll is true, which starts false,
 * so setAllowScroll(true) must be called before swiping works. While scrolling is allowed,
 * dispatchTouchEvent decides per gesture whether the parent may intercept: horizontal drags keep
 * the parent out, vertical drags hand the gesture back. onInterceptTouchEvent claims the stream
 * once x changes by more than 4 pixels between consecutive events. Both it and onTouchEvent catch
 * IllegalArgumentException from ViewPager, log it and report the event as not handled.
 */
package com.huawei.wallet.ui.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * AdViewPager
 *
 */
public class AdViewPager extends ViewPager {
    public static final String TAG = "AdViewPager";

    /**
     * Coordinates of the last ACTION_DOWN, used as the origin for the drag distance measured in
     * dispatchTouchEvent.
     */
    public float downX;
    public float downY;
    /**
     * X of the previous event seen by onInterceptTouchEvent, so the threshold compares consecutive
     * events rather than the distance from the down point.
     */
    public float lastInterceptX;
    public boolean allowScroll = false;

    /**
     * AdViewPager
     *
     * @param context context
     * @param attrs   AttributeSet
     */
    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * AdViewPager
     *
     * @param context context
     */
    public AdViewPager(Context context) {
        super(context);
    }

    /**
     * getAllowScroll
     *
     * @return boolean
     */
    public boolean getAllowScroll() {
        return allowScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (allowScroll) {
            // 做了水平滑与垂直滑动的控制
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The parent is blocked at once on down so it cannot take the gesture before
                    // its direction is known; ACTION_MOVE may release it again.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: 30 px right and 10 px down gives moveX 30 > moveY 10, so the parent
                    // stays blocked; 5 and 20 lets it intercept. Equal distances, including no
                    // movement, go to the parent.
                    float moveX = Math.abs(ev.getX() - downX);
                    float moveY = Math.abs(ev.getY() - downY);
                    // 根据水平滑动和上下滑动的大小判断滑动的方向
                    if ((moveX > 0 || moveY > 0) && moveX > moveY) {
                        // 水平移动时父控件不拦截子控件的事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // 上下移动时父控件拦截子控件的事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * onInterceptTouchEvent
     *
     * @param ev MotionEvent
     * @return boolean
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!allowScroll) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 存储最后一个坐标X
            lastInterceptX = ev.getX();
        } else {
            // 水平移动超过阈值时拦截事件
            if (Math.abs(ev.getX() - lastInterceptX) > 4.0F) {
                return true;
            }
            lastInterceptX = ev.getX();
        }
        // ViewPager can throw here when a pointer index is out of range; that case is logged and
        // treated as not intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlag(TAG, "IllegalArgumentException pointerIndex out of range", false);
            return false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Returning false while scrolling is disallowed leaves the event unconsumed so it goes
            // back up to the parent.
            if (allowScroll) {
                return super.onTouchEvent(ev);
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlag(TAG, "IllegalArgumentException pointerIndex out of range", false);
            return false;
        }
    }

    /**
     * setAllowScroll
     *
     * @param allowScroll boolean
     */
    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }
}
