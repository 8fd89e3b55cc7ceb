/*
 * Wraps a slide-back scroll view so it never takes touches away from its children, which lets a
 * nested ruler selector handle its own drags.
 */
package com.huawei.wallet.business.paychange.base.util.rulerselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.wallet.customview.widget.SlideBackScrollView;

public class CustRulerScrollView extends SlideBackScrollView {

    public CustRulerScrollView(Context context) {
        this(context, null);
    }

    public CustRulerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustRulerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false for every event leaves the gesture with the child view, so this view only
     * sees touches that no child consumes.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // not intercept touch event
        return false;
    }
}
