/*
 * Wraps CardGlView so that each touch passing through interception and handling is logged with its
 * action and with the parent's result. Both overrides first log the action, then delegate to
 * CardGlView and return its boolean unchanged, so intercept and touch behavior stay exactly those
 * of the parent.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;

public class CardGlViewNoIntercept extends CardGlView {

    public static final String TAG = "CardGlViewNoIntercept";

    public CardGlViewNoIntercept(Context context) {
        super(context);
    }

    public CardGlViewNoIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardGlViewNoIntercept(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is compared raw, so pointer down and up events from a second finger, which
        // carry an index in the high bits, fall to the default branch and are logged by number.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogC.debug(TAG, "onInterceptTouchEvent, ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                LogC.debug(TAG, "onInterceptTouchEvent, ACTION_MOVE");
                break;
            default:
                LogC.debug(TAG, "onInterceptTouchEvent, ACTION = " + ev.getAction());
        }
        // The decision is the parent's alone; logging it here shows whether CardGlView took the
        // gesture away from its children.
        boolean result = super.onInterceptTouchEvent(ev);
        LogC.debug(TAG, "onInterceptTouchEvent, result = " + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogC.debug(TAG, "onTouchEvent, ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                LogC.debug(TAG, "onTouchEvent, ACTION_MOVE");
                break;
            default:
                LogC.debug(TAG, "onTouchEvent, ACTION = " + ev.getAction());
        }
        // Returning the parent's result means the rest of the down, move and up stream reaches
        // this view only when CardGlView consumed the down event.
        boolean result = super.onTouchEvent(ev);
        LogC.debug(TAG, "onTouchEvent, result = " + result);
        return result;
    }
}
