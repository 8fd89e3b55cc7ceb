/*
 * Keeps horizontal swipes inside this pager while letting its parent take vertical drags and
 * swipes that would run past the first or last page. dispatchTouchEvent records the down point in
 * mDownX and mDownY. On each move it compares the distance travelled on both axes and calls
 * requestDisallowInterceptTouchEvent on the parent to grant or refuse interception, and cancel
 * always hands control back. The edge checks are mirrored when the default locale is
 * right-to-left. The intercept and touch overrides only log and delegate to OneByOneViewPager.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;

import java.util.Locale;

public class OneByOneViewPagerNoIntercept extends OneByOneViewPager {
    public static final String TAG = "OneByOneViewPagerNoIntercept";
    /**
     * Start point of the current gesture, written on ACTION_DOWN and read by every ACTION_MOVE
     * that follows.
     */
    public float mDownX;
    public float mDownY;

    public OneByOneViewPagerNoIntercept(Context context) {
        super(context);
    }

    public OneByOneViewPagerNoIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the default locale lays text out right to left (View.LAYOUT_DIRECTION_RTL is 1).
     * It is evaluated on each move event, so a locale change takes effect at the next move.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case 0:
                LogC.debug(TAG, "action down is done" );
                this.mDownX = ev.getX();
                this.mDownY = ev.getY();
                // The parent is blocked from intercepting until the first move shows which axis
                // the gesture follows.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case 1:
                // ACTION_UP delegates directly, leaving the parent's intercept setting as the last
                // move left it.
                return super.dispatchTouchEvent(ev);
            case 2:
                LogC.debug(TAG, "action move is done" );
                float x = ev.getX();
                float y = ev.getY();
                float dx = Math.abs(x - this.mDownX);
                float dy = Math.abs(y - this.mDownY);
                if (!isRtl()) {
                    if (dx > dy) {
                        // On page 0 a rightward drag would go before the first page, so the parent
                        // may take it. For example, down at x=100 and a move to x=160 with no
                        // vertical change gives dx=60 > dy=0, which releases the gesture.
                        if (getCurrentItem() == 0 && x > this.mDownX) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        } else if (getCurrentItem() != getAdapter().getCount() - 1 || x >= this.mDownX) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        }
                    } else {
                        // Vertical or diagonal drags go to the parent, including ties where dx
                        // equals dy, since only dx > dy counts as horizontal.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                } else if (dx > dy) {
                    if (getCurrentItem() == 0 && x < this.mDownX) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    } else if (getCurrentItem() != getAdapter().getCount() - 1 || x <= this.mDownX) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
            case 3:
                LogC.debug(TAG, "action cancel is done" );
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every action other than up reaches the pager's own dispatch here, after the parent's
        // intercept setting has been updated.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only logs the action and the result; whether to intercept is decided by OneByOneViewPager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case 0:
                LogC.debug(TAG,"onInterceptTouchEvent, ACTION_DOWN");
                break;
            case 2:
                LogC.debug(TAG,"onInterceptTouchEvent, ACTION_MOVE");
                break;
            default:
                LogC.debug(TAG,"onInterceptTouchEvent, ACTION = " + ev.getAction());
                break;
        }
        boolean result = super.onInterceptTouchEvent(ev);
        LogC.debug(TAG,"onInterceptTouchEvent, result = " + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
