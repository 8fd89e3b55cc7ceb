/*
 * Draggable container for the floating banner. It records where a touch goes down, and it takes
 * the gesture from its children once the finger moves 18 pixels on either axis. It then moves
 * itself by translation while the finger stays between the status bar area and the navigation bar.
 * On release it animates to whichever side edge is nearer, and a configuration change moves it to
 * the bottom-right corner.
 */
package com.huawei.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.SystemBarUtils;

public class HomeFloatViewLayout extends LinearLayout {
    public static final int MARGIN_DP = 96;

    /**
     * Touch start in view coordinates. After ACTION_UP, however, downX holds the raw screen X that
     * was used to pick the snap side.
     */
    public int downX;

    public int downY;

    public int moveDx;

    public int moveDy;

    /**
     * Only the two-argument constructor sets context and screenWidth. Views built with the other
     * constructors keep null and 0.
     */
    public Context context;

    public int screenWidth;

    public HomeFloatViewLayout(Context context) {
        super(context);
    }

    public HomeFloatViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ScreenUtil.getScreenWidth(context);
        this.context = context;
    }

    public HomeFloatViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Records the down position before children see the event, so the drag deltas have a starting
     * point even when a child consumes the down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) motionEvent.getX();
            downY = (int) motionEvent.getY();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * The new screen size arrives in dp and is converted. The view then animates to 16 dp from the
     * right edge and (96 + 56) = 152 dp from the bottom.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Context context = BaseCommonContext.getContext();
        float screenWidthDp = configuration.screenWidthDp;
        float screenHeightDp = configuration.screenHeightDp;
        screenWidth = UiUtil.dpToPx(context, screenWidthDp);
        int screenHeightPx = UiUtil.dpToPx(context, screenHeightDp);
        animate().setDuration(300).x(screenWidth - getWidth() - UiUtil.dpToPx(context, 16)).start();
        animate().setDuration(300).y(screenHeightPx - getHeight() - UiUtil.dpToPx(context, 96 + 56)).start();
        super.onConfigurationChanged(configuration);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Pixel threshold on either axis: a drag of 50 px sideways and 5 px down is intercepted.
        float fTouchLimit = 18;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                moveDx = x - downX;
                moveDy = y - downY;
                // Intercept once the move exceeds the limit on either axis
                return Math.abs(moveDx) >= fTouchLimit || Math.abs(moveDy) >= fTouchLimit;
            // A new gesture resets the start point, so deltas are not measured from the previous
            // touch.
            case MotionEvent.ACTION_DOWN:
                downX = (int) motionEvent.getX();
                downY = (int) motionEvent.getY();
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // getX is relative to the view, which has already moved by the last delta. So x -
                // downX is the step since the previous move, and adding it to the translation
                // keeps the view under the finger.
                moveDx = x - downX;
                moveDy = y - downY;
                int statusBarHeight = SystemBarUtils.getStatusBarHeight((Activity) context);
                int navigationBarHeight = UiUtil.getNavigationBarHeight(context);
                int screenHeight = ScreenUtil.getScreenHeight(context);
                // Moves are dropped while the raw Y is within 48 dp below the status bar or inside
                // the navigation bar, so the banner is not dragged under them.
                if (motionEvent.getRawY() > statusBarHeight + UiUtil.dpToPx(context, 48) &&
                        motionEvent.getRawY() < screenHeight - navigationBarHeight) {
                    setTranslationX(getTranslationX() + moveDx);
                    setTranslationY(getTranslationY() + moveDy);
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = (int) motionEvent.getRawX();
                downY = (int) motionEvent.getY();
                // Snap side example: with screenWidth 1080 the center is 540. A release at raw X
                // 400 snaps to 16 dp from the left; a release at 700 snaps to the right edge minus
                // the view's width and 16 dp.
                int isCenter = this.screenWidth / 2;
                Context context = BaseCommonContext.getContext();
                if (downX < isCenter) {
                    animate().setDuration(300).x(UiUtil.dpToPx(context, 16)).start();
                } else {
                    animate().setDuration(300).x(this.screenWidth - getWidth() - UiUtil.dpToPx(context, 16)).start();
                }
                break;
        }
        return super.onTouchEvent(motionEvent);
    }
}
