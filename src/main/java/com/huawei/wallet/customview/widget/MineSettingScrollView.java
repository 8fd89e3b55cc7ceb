/*
 * Watches touches without ever intercepting them. A down event records the start point. Each move
 * or up event then either tests whether a scroll has begun or, once it has, scrolls this view by
 * the finger's movement since the last event.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.huawei.wallet.commonbase.log.LogC;

public class MineSettingScrollView extends ScrollToTopScrollView {

    public static final String logTag = "MineSettingScrollView";

    /**
     * Reset on every ACTION_DOWN; once it is true, later events in the gesture go straight to
     * scrolling.
     */
    public boolean isScrolling = false;
    public float lastX;
    public float lastY;
    public VelocityTracker velocityTracker;
    public float downX;
    public float downY;

    public MineSettingScrollView(Context context) {
        super(context);
    }

    public MineSettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineSettingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Marks a scroll when the movement on either axis exceeds the touch slop, or when the
     * straight-line distance does; comparing squares avoids a square root. Example with a slop of
     * 8: dx 6 and dy 6 pass neither axis test, but 72 exceeds 64.
     */
    public final void detectScroll(MotionEvent eventMotion) {
        float dx = Math.abs(eventMotion.getX() - downX);
        float dy = Math.abs(eventMotion.getY() - downY);
        if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() || dy > ViewConfiguration.get(getContext())
            .getScaledTouchSlop()) {
            LogC.info(logTag, "onInterceptTouchEvent.Is scrolling by dx or dy");

            isScrolling = true;
        }
        if (dx * dx + dy * dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() * ViewConfiguration
            .get(getContext())
            .getScaledTouchSlop()) {
            LogC.info(logTag, "onInterceptTouchEvent.Is scrolling by distance");

            isScrolling = true;
        }

        // Velocity is in pixels per second, capped at the minimum fling velocity, and any vertical
        // speed of at least one also marks a scroll. The tracker is then recycled and set to null,
        // so onInterceptTouchEvent obtains a fresh one on the next event.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();

            velocityTracker.addMovement(eventMotion);
        }
        velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity());
        float vy = velocityTracker.getYVelocity();
        if (Math.abs(vy) >= 1) {
            LogC.info(logTag, "onInterceptTouchEvent.Is scrolling by Velocity1 " + vy);

            isScrolling = true;
        }
        velocityTracker.recycle();
        velocityTracker = null;
    }

    public final void handleTouchMove(MotionEvent eventMotion) {
        if (!isScrolling) {
            detectScroll(eventMotion);
        } else {
            // lastX and lastY start at the down point, so the first scroll step covers all
            // movement since the finger went down.
            scrollBy((int) (eventMotion.getX() - lastX), (int) -(eventMotion.getY() - lastY));

            lastX = eventMotion.getX();
            lastY = eventMotion.getY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent eventMotion) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(eventMotion);

        if (eventMotion.getAction() == MotionEvent.ACTION_DOWN) {
            downX = eventMotion.getX();
            downY = eventMotion.getY();
            lastX = eventMotion.getX();
            lastY = eventMotion.getY();
            isScrolling = false;
        } else if (MotionEvent.ACTION_MOVE == eventMotion.getAction() || MotionEvent.ACTION_UP == eventMotion
            .getAction()) {
            handleTouchMove(eventMotion);
        }
        // Always returns false, so children keep receiving the events.
        return false;
    }

}
