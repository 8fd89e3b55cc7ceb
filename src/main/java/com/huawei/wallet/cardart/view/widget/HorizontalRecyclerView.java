/*
 * RecyclerView that settles touch conflicts with enclosing scrollable parents. dispatchTouchEvent
 * asks the nearest ancestor ViewPager not to intercept, unless a subHeader view is found inside
 * this list. onInterceptTouchEvent records the start point of the tracked pointer on down or when
 * a new pointer goes down. On move it takes over the gesture only once the gesture has passed the
 * touch slop along an axis the layout manager can scroll.
 */
package com.huawei.wallet.cardart.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.cardart.R;

/**
 * RecyclerView的滑动事件冲突解决方案
 * 自定义重写onInterceptTouchEvent,
 * 在Down时记录按下位置，
 * 其他事件时，判断方向，判断是拦截还是不拦截
 *
 */
public class HorizontalRecyclerView extends RecyclerView {
    /**
     * Id of the pointer whose movement is measured, with downX and downY its rounded start; all
     * three are replaced on each ACTION_DOWN and ACTION_POINTER_DOWN.
     */
    public int pointerId;
    public int downX;
    public int downY;
    // 一个距离值，大于这个距离才会认为是手指滑动；
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public HorizontalRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When R.id.subHeader is found in this view or its descendants, events pass through and no
        // ancestor is asked to stop intercepting.
        if (findViewById(R.id.subHeader) != null) {
            return super.dispatchTouchEvent(ev);
        }
        // Walks up from this view; the loop ends on the first ViewPager ancestor, or on null when
        // there is none, and then nothing is requested.
        ViewParent parent = this;
        while (parent != null) {
            if (parent instanceof ViewPager) {
                break;
            }
            parent = parent.getParent();
        }
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = MotionEventCompat.getActionMasked(e);
        int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pointerId = MotionEventCompat.getPointerId(e, 0);
                // +0.5F 用于四舍五入
                downX = (int) (e.getX() + 0.5F);
                downY = (int) (e.getY() + 0.5F);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = MotionEventCompat.findPointerIndex(e, pointerId);
                // The tracked pointer is not in this event, so nothing is intercepted.
                if (pointerIndex < 0) {
                    return false;
                }
                int moveX = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5F);
                int moveY = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5F);

                // Once dragging has started, default handling continues without the slop check.
                if (getScrollState() == SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(e);
                }

                int dx = moveX - downX;
                int dy = moveY - downY;
                boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                boolean canScrollVertically = getLayoutManager().canScrollVertically();
                // For a horizontal-only manager with slop 8, dx 20 and dy 30 gives false because
                // |dx| < |dy|, so a mostly vertical move is left to the parent; if the manager
                // also scrolls vertically, the dominance check is dropped.
                boolean moveHorizontally = canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically);
                boolean moveVertically = canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally);
                return (moveVertically || moveHorizontally) && super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerId = MotionEventCompat.getPointerId(e, actionIndex);
                downX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5F);
                downY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5F);
                return super.onInterceptTouchEvent(e);
            default:
                return super.onInterceptTouchEvent(e);
        }
    }
}
