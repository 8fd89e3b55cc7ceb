/*
 * Provides a ListView for use inside a scrolling card. onMeasure passes a near-unbounded AT_MOST
 * height, so the list measures all its rows and takes its full height. dispatchTouchEvent swallows
 * move gestures after setScrollEnable(false), so the list does not scroll by itself.
 */
package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.huawei.wallet.commonbase.log.LogC;

public class MsgListView extends ListView {
    public static final String TAG = "MsgListView";

    public boolean isScrollEnable = true;

    public MsgListView(Context context) {
        super(context);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogC.infoWithFlag(TAG, "dispatchTouchEvent start", false);
        // Only ACTION_MOVE is intercepted. Down and up events still reach the ListView, so rows
        // stay clickable and long-clickable while scrolling is off.
        switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (!isScrollEnable) {
                    LogC.infoWithFlag(TAG, "dispatchTouchEvent ACTION_MOVE", false);
                    // Returning true without calling super consumes the move, so the list never
                    // sees a drag.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Measure with the largest AT_MOST height so that every item is laid out.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size inside the 30 size bits of a MeasureSpec, so it does not
        // spill into the two mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setScrollEnable(boolean scrollEnable) {
        isScrollEnable = scrollEnable;
    }
}
