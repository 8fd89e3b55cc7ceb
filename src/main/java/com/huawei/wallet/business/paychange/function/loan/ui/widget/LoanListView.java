/*
 * List view that can ignore drag gestures, drops a tap when the finger lifts over a different item
 * than the one it went down on, and measures with a very large AT_MOST height so it takes its full
 * content height.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.wallet.customview.widget.ScrollToTopListView;

public class LoanListView extends ScrollToTopListView {
    private static final long DEFAULT_HEIGHT = 536870911;
    /**
     * Item position under the finger at ACTION_DOWN, compared again on ACTION_UP or ACTION_CANCEL.
     */
    public int mTouchedPos;

    /**
     * Starts false, so every move is swallowed until setScrollEnable(true) is called.
     */
    public boolean scrollEnabled = false;

    public LoanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Swallows moves while scrolling is disabled and drops the press when the finger is released on another item.
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked() & 255;
        if (action == 2 && !this.scrollEnabled) {
            return true;
        }
        if (action == 0) {
            this.mTouchedPos = pointToPosition((int) ev.getX(), (int) ev.getY());
            return super.dispatchTouchEvent(ev);
        } else if (action != 1 && action != 3) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Press on item 2 and lift over item 3: the event is not passed on, the pressed state
            // is cleared, and no click fires.
            if (pointToPosition((int) ev.getX(), (int) ev.getY()) != this.mTouchedPos) {
                setPressed(false);
                invalidate();
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    // Measures with an unbounded AT_MOST height so every item is laid out.
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DEFAULT_HEIGHT, MeasureSpec.AT_MOST));
    }

    public void setScrollEnable(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }
}
