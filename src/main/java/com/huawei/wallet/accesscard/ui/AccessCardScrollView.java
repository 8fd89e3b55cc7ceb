/*
 * A ScrollView that takes over touch gestures which move more vertically than horizontally, and
 * otherwise leaves interception to ScrollView.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class AccessCardScrollView extends ScrollView {

    private float lastTouchX;

    private float lastTouchY;

    public AccessCardScrollView(Context context) {
        super(context);
    }

    public AccessCardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessCardScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            // Actions 0 and 1 are ACTION_DOWN and ACTION_UP, and both reset the reference point.
            case 0:
            case 1:
                this.lastTouchX = x;
                this.lastTouchY = y;
                break;
            case 2:
                // Intercept moves that are mainly vertical
                float deltaX = Math.abs(x - this.lastTouchX);
                // For example, a move of 5 px across and 20 px down is intercepted, while 20 px
                // across and 5 px down is not.
                if (Math.abs(y - this.lastTouchY) > deltaX) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
