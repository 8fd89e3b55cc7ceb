/*
 * This scroll view shifts a chosen view by a top margin as the user scrolls through part of the
 * screen, then eases a positive shift back to zero. On each scroll change, applyScrollDelta calls
 * updateState to find where the damped view's bottom sits on screen. It then changes offset within
 * ±MAX_OFFSET and writes offset / DAMPING_FACTOR as the top margin. dispatchTouchEvent tracks
 * isTouching, so offset grows only while a finger is down. scheduleSettle posts settleRunnable,
 * which lowers a positive offset by STEP every DELAY_MS. setDampingView must be called before
 * scrolling has any effect.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;

/**
 * 阻尼滚动scrollview
 */
public class DampingScrollview extends WalletHomeScrollView
{
    /**
     * 手指对动画的阻尼系数.
     */
    public static final float DAMPING_FACTOR = 1.5f;
    
    /**
     * 阻尼上限.
     */
    public static final int MAX_OFFSET = 600;
    
    /**
     * 阻尼恢复的步进.
     */
    public static final int STEP = 30;
    
    /**
     * 阻尼恢复的延迟.
     */
    public static final int DELAY_MS = 2;
    
    /**
     * 阻尼视图.
     */
    public View dampingView;
    
    /**
     * 当前的阻尼值.
     */
    public int offset;
    
    /**
     * 是否正在恢复过程中.
     */
    public boolean pending;
    
    /**
     * 判断当前是否经过屏幕正中间某段范围.
     */
    public boolean inRange;
    
    /**
     * 阻尼动画进退方向.
     */
    public int direction = 1;
    
    /**
     * The y coordinate of the damped view's bottom edge, in pixels. Above it direction is +1; at
     * or below it direction is -1.
     */
    public static final int SCREEN_THRESHOLD = 900;
    
    /**
     * Exclusive bounds for the bottom edge to count as in range. The array is static, so all
     * instances share it, and each new instance overwrites the upper bound in init.
     */
    public static final int[] VISIBLE_RANGE = {100, 2000};
    
    /**
     * 恢复阻尼的任务.
     */
    public final Runnable settleRunnable = new Runnable()
    {
        
        @Override
        public void run()
        {
            // Only a positive offset decays. A negative offset stays until scrolling back brings
            // it up to zero, and pending is cleared once the loop stops.
            if (offset > 0)
            {
                // Example: an offset of 70 becomes 40, then 10, then 0 over three runs, and each
                // run reapplies the margin.
                offset = Math.max(offset - STEP, 0);
                applyMargin();
                postDelayed(settleRunnable, DELAY_MS);
            }
            else
            {
                pending = false;
            }
        }
    };
    
    /**
     * 用户是否正在触摸
     */
    public boolean isTouching;
    
    public DampingScrollview(Context context)
    {
        super(context);
        init();
    }
    
    public DampingScrollview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public DampingScrollview(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init()
    {
        // Writes the context height into the shared static array, replacing the upper bound for
        // every instance.
        VISIBLE_RANGE[1] = UiUtil.getContextHeight(getContext());
    }
    
    private void applyMargin()
    {
        if (dampingView != null && dampingView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dampingView.getLayoutParams();
            // Example: an offset of 600 gives a top margin of 400 px, and an offset of -90 gives
            // -60 px.
            params.setMargins(0, (int) (offset / DAMPING_FACTOR), 0, 0);
            dampingView.setLayoutParams(params);
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            // Both a lift and a cancel end the touch, so offset stops growing after either one.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
            
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (dampingView != null)
        {
            // t - oldt is positive when scrollY increases.
            applyScrollDelta(t - oldt);
        }
    }
    
    public void setDampingView(View view)
    {
        dampingView = view;
    }
    
    public final void scheduleSettle()
    {
        // pending prevents a second settleRunnable chain from being posted while one is already
        // running.
        if (!pending && dampingView != null)
        {
            pending = true;
            postDelayed(settleRunnable, DELAY_MS);
        }
    }
    
    public final void applyScrollDelta(int deltaY)
    {
        // updateState dereferences dampingView, so a direct call made before setDampingView has no
        // view to read.
        updateState();
        if (inRange)
        {
            if (deltaY > 0)
            {
                if (isTouching)
                {
                    // Example: with direction 1, an offset of 550 plus a delta of 80 gives 630,
                    // which is clamped to 600. With direction -1, starting from 0, a delta of 80
                    // gives -80.
                    offset += deltaY * direction;
                    
                    if (offset > 0)
                    {
                        offset = Math.min(MAX_OFFSET, offset);
                    }
                    else
                    {
                        // With direction 1, a result at or below zero snaps to 0. With direction
                        // -1, the result is limited to -MAX_OFFSET.
                        if (direction > 0)
                        {
                            offset = 0;
                        }
                        else
                        {
                            offset = -1 * Math.min(MAX_OFFSET, -offset);
                        }
                    }
                }
            }
            else
            {
                // Scrolling back only unwinds a negative offset. Example: -40 with a deltaY of -30
                // becomes -10, and with a deltaY of -60 it stops at 0.
                if (offset < 0)
                {
                    offset -= deltaY;
                    offset = Math.min(0, offset);
                    offset = -1 * Math.min(MAX_OFFSET, -offset);
                }
            }
            applyMargin();
        }
        // Runs whether or not the view is in range, so a positive offset is eased back even when
        // this event left it unchanged.
        scheduleSettle();
    }
    
    public final void updateState()
    {
        Rect globalRect = new Rect();
        dampingView.getGlobalVisibleRect(globalRect);
        int positionY = globalRect.bottom;
        // Example: a bottom edge at y 1200 on a 2000 px screen gives direction 1 and inRange true.
        // At y 80, direction is -1 and inRange is false.
        direction = positionY > SCREEN_THRESHOLD ? 1 : -1;
        inRange = positionY > VISIBLE_RANGE[0] && positionY < VISIBLE_RANGE[1];
    }
}
