/*
 * A LinearLayout that takes horizontal drags away from its children. On ACTION_DOWN it records the
 * touch origin. On each ACTION_MOVE it measures the absolute horizontal and vertical distance from
 * that origin. It intercepts once the horizontal distance exceeds the vertical one and at least
 * one of them has passed an 18-pixel slop, leaving taps and vertical drags to the children.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;

public class BaliLinearLayout extends LinearLayout {
    public static final String TAG = BaliLinearLayout.class.getSimpleName();

    /**
     * Compared in pixels against raw MotionEvent coordinates.
     */
    public static final int TOUCH_SLOP = 18;

    public float downX;

    public float downY;

    public float currentX;

    public float currentY;

    public float deltaY;

    public float deltaX;

    public BaliLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                currentY = ev.getY();
                deltaY = Math.abs(currentY - downY);
                deltaX = Math.abs(currentX - downX);
                LogC.debug(TAG, "onInterceptTouchEvent dy = " + deltaY + ", onInterceptTouchEvent dx = " + deltaX);
                // Below the slop in both directions the move is not intercepted; for example, dx
                // 10 and dy 12 return false.
                if (deltaX < TOUCH_SLOP && deltaY < TOUCH_SLOP) {
                    return false;
                }

                // Horizontal dominance claims the gesture: dx 30 with dy 10 returns true. With dx
                // 20 and dy 40, control falls through into the default case and the superclass
                // decides.
                if (deltaX > deltaY) {
                    return true;
                }

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
