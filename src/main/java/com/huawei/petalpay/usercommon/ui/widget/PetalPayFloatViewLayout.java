/*
 * A floating layout that follows the finger and snaps to the left or right screen edge on release.
 * dispatchTouchEvent and onInterceptTouchEvent record the touch-down point in mX/mY. The layout
 * takes a gesture from its children only after a move of at least 18 px on both axes. onTouchEvent
 * then shifts the translation by each move's offset, but only within a vertical band below the
 * title bar and above the bottom margin. On release the side is chosen by comparing the raw x with
 * half the screen width and is kept in mIsPositionLeft, which onConfigurationChanged uses to snap
 * to the same side again.
 */
package com.huawei.petalpay.usercommon.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

/**
 * The type Pay float view.
 */
public class PetalPayFloatViewLayout extends RelativeLayout {
    /**
     * The height and margin constants are dp values passed through UIUtil.dip2px; ANIMATION_DELAY
     * is a duration in ms and MIN_MOVE_DURATION a distance in px.
     */
    private static final int ACTIONBAR_HEIGHT = 48;

    private static final int FLOAT_LAYOUT_HEIGHT = 96;

    private static final int FLOAT_MARGIN = 0;

    private static final int FLOAT_MARGIN_BOTTOM = 16;

    private static final int ANIMATION_DELAY = 300;

    private static final int MIN_MOVE_DURATION = 18;

    private Context mContext;

    /**
     * Set on each release; onConfigurationChanged reads it to snap the view back to the same edge.
     */
    private boolean mIsPositionLeft;

    /**
     * Touch point in view-local coordinates that the move offsets dX/dY are measured from.
     */
    private int mX;

    private int mY;

    private int dX;

    private int dY;

    /**
     * Instantiates a new Pay float view.
     *
     * @param context the context
     */
    public PetalPayFloatViewLayout(Context context) {
        super(context);

        mContext = context;
    }

    /**
     * Instantiates a new Pay float view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PetalPayFloatViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    /**
     * Instantiates a new Pay float view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public PetalPayFloatViewLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Captured on every down event before children or onInterceptTouchEvent see it, so
            // later moves are measured from this point.
            mX = (int) ev.getX();
            mY = (int) ev.getY();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int screenWidth = UIUtil.getScreenWith(mContext);

        if (mIsPositionLeft) {
            // FLOAT_MARGIN is 0 dp, so the view slides flush against the left edge.
            animate().setDuration(ANIMATION_DELAY).x(UIUtil.dip2px(mContext, FLOAT_MARGIN)).start();
        } else {
            // The right-edge x is screenWidth minus the view width minus the margin, e.g. 1080 -
            // 200 - 0 = 880 px.
            animate().setDuration(ANIMATION_DELAY)
                .x(screenWidth - getWidth() - UIUtil.dip2px(mContext, FLOAT_MARGIN)).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mX = (int) ev.getX();
                mY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int curX = (int) ev.getX();
                int curY = (int) ev.getY();

                // Example: a down at (10,10) and a move to (30,12) give dX=20 and dY=2, so the
                // gesture is not intercepted, because both offsets must reach 18.
                dX = curX - mX;
                dY = curY - mY;

                // 两个方向都移动足够距离时才拦截
                return Math.abs(dX) >= MIN_MOVE_DURATION && Math.abs(dY) >= MIN_MOVE_DURATION;

            default:
                return super.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int screenWidth = UIUtil.getScreenWith(mContext);
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                int curX = (int) ev.getX();
                int curY = (int) ev.getY();

                // getX is relative to the view, which moves with its translation, so dX is how far
                // the finger has drifted from the grabbed point. Adding dX keeps that point under
                // the finger.
                dX = curX - mX;
                dY = curY - mY;

                // 避免超出标题栏位置和导航栏位置
                final int titleBarHeights = UIUtil.dip2px(mContext, ACTIONBAR_HEIGHT);
                int screenHeight = UIUtil.getScreenHeight(mContext);

                // A move applies only while the raw y is below 48+96 dp from the top and above 16
                // dp from the bottom. At density 3 that is between 432 px and screenHeight - 48
                // px.
                if ((ev.getRawY() > (titleBarHeights + UIUtil.dip2px(mContext, FLOAT_LAYOUT_HEIGHT)))
                        && (ev.getRawY() < (screenHeight - (UIUtil.dip2px(mContext, FLOAT_MARGIN_BOTTOM))))) {
                    setTranslationX(dX + getTranslationX());
                    setTranslationY(dY + getTranslationY());
                }
                break;

            case MotionEvent.ACTION_UP:
                // The raw x decides the side: on a 1080 px screen, a release at 500 snaps left and
                // a release at 540 or more snaps right.
                mX = (int) ev.getRawX();
                mY = (int) ev.getY();

                if (mX < (screenWidth / 2)) {
                    animate().setDuration(ANIMATION_DELAY).x(UIUtil.dip2px(mContext, FLOAT_MARGIN)).start();
                    mIsPositionLeft = true;
                } else {
                    animate().setDuration(ANIMATION_DELAY)
                        .x(screenWidth - getWidth() - UIUtil.dip2px(mContext, FLOAT_MARGIN)).start();
                    mIsPositionLeft = false;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }
}
