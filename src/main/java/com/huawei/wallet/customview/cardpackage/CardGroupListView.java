/*
 * Hands touch gestures over to the parent once they move. On ACTION_DOWN it lets ListView handle
 * the event, re-enables scrolling and asks the parent not to intercept. On ACTION_MOVE it passes
 * ListView an ACTION_CANCEL instead, disables scrolling and lets the parent intercept again. While
 * scrolling is disabled, dispatchTouchEvent drops further move events; any other action re-enables
 * it.
 */
package com.huawei.wallet.customview.cardpackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * card group list view
 */

public class CardGroupListView extends ListView {
    /**
     * Written by onTouchEvent and read by dispatchTouchEvent to decide whether move events are
     * dropped.
     */
    public boolean scrollEnabled = true;

    public CardGroupListView(Context context) {
        super(context);
    }

    public CardGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!scrollEnabled && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            super.onTouchEvent(ev);
            scrollEnabled = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Changes the caller's MotionEvent in place, so any code that reads this event after
            // the call sees ACTION_CANCEL.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            scrollEnabled = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            super.onTouchEvent(ev);
            return false;
        } else {
            scrollEnabled = true;
        }
        return super.onTouchEvent(ev);
    }
}
