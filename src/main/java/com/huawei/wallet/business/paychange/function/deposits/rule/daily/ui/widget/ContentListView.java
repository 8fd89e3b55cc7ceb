/*
 * A pull-to-refresh list that leaves sideways and short vertical drags to its children and
 * intercepts only clear vertical drags.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.oto.ui.widget.PullToRefreshListView;

public class ContentListView extends PullToRefreshListView {
    public float downX;
    public float downY;

    public ContentListView(Context context) {
        super(context);
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Action 0 is ACTION_DOWN, which records the start point, and 2 is ACTION_MOVE. A move
        // from (0,0) to (30,80) is not intercepted because 80 pixels of vertical travel is under
        // 100, while (30,150) falls through to the parent class.
        int action = ev.getAction();
        if (action != 0) {
            // Horizontal or short vertical moves are left to the children
            if (action == 2 && (Math.abs(this.downX - ev.getX()) > Math.abs(this.downY - ev.getY()) || Math.abs(this.downY - ev.getY()) < 100.0f)) {
                return false;
            }
        } else {
            this.downX = ev.getX();
            this.downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
