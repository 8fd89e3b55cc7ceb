/*
 * RecyclerView that keeps horizontal drags from being taken by an enclosing ViewPager, and applies
 * its own threshold before intercepting. Unless a view with id subHeader exists in its own
 * subtree, each dispatched event asks the nearest ViewPager ancestor not to intercept.
 * onInterceptTouchEvent records the tracked pointer and its start point on down events. On a move
 * before dragging starts, it intercepts only when travel along a scrollable axis exceeds the touch
 * slop and is not smaller than travel on the other axis, unless both axes scroll.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.transportationcard.R;

public class HorizontalRecyclerView extends RecyclerView {
    /**
     * Minimum travel in pixels, scaled for the display, before a move can start a drag.
     */
    private int touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    private int activePointerId;
    private int initialTouchX;
    private int initialTouchY;

    public HorizontalRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 存在subHeader时按默认处理，
     * 否则禁止外层ViewPager拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // findViewById searches this view and its descendants, so a subHeader anywhere inside
        // switches to default handling.
        View subHeader = findViewById(R.id.subHeader);
        if (null != subHeader) {
            return super.dispatchTouchEvent(ev);
        }
        ViewParent viewParent = this;
        // Walks up the parents until the first ViewPager or the root; without a ViewPager no
        // request is made.
        while ( viewParent != null && !(viewParent instanceof ViewPager)) {
            viewParent = viewParent.getParent();
        }
        if (viewParent != null) {
            // Requested on every event, because a ViewGroup clears this flag when a new gesture
            // starts with ACTION_DOWN.
            viewParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);
        boolean canScrollHorizontally = false;
        boolean canScrollVertically = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember location of down touch.
                // ACTION_DOWN always refers to pointer index 0.
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                // Adding 0.5 before the cast rounds non-negative coordinates to the nearest
                // integer, so 12.6 becomes 13.
                initialTouchX = (int) (ev.getX() + 0.5f);
                initialTouchY = (int) (ev.getY() + 0.5f);
                return super.onInterceptTouchEvent(ev);

            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A new pointer takes over tracking and resets the start point.
                activePointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                initialTouchX = (int) (MotionEventCompat.getX(ev, actionIndex) + 0.5f);
                initialTouchY = (int) (MotionEventCompat.getY(ev, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                // A negative index means the tracked pointer is absent from this event, so nothing
                // is intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(ev, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(ev, index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - initialTouchX;
                    final int dy = y - initialTouchY;
                    canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    canScrollVertically = getLayoutManager().canScrollVertically();
                    boolean startScroll = false;
                    // With a horizontal-only layout manager and a slop of 16, dx 20 and dy 25 does
                    // not start a scroll because the move is mostly vertical; dx 20 and dy 10
                    // does.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // Even past the threshold, the final decision is the superclass's.
                    return startScroll && super.onInterceptTouchEvent(ev);
                }
                return super.onInterceptTouchEvent(ev);

            case MotionEventCompat.ACTION_POINTER_UP:
                // If the tracked pointer lifts, another remaining pointer becomes the tracked one.
                if (MotionEventCompat.getPointerId(ev, actionIndex) == activePointerId) {
                    // Picks pointer 1 when pointer 0 lifted, otherwise pointer 0, and measures
                    // later moves from that pointer's current point.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newIndex);
                    initialTouchX = (int) (MotionEventCompat.getX(ev, newIndex) + 0.5f);
                    initialTouchY = (int) (MotionEventCompat.getY(ev, newIndex) + 0.5f);
                }
                return super.onInterceptTouchEvent(ev);

            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

}
