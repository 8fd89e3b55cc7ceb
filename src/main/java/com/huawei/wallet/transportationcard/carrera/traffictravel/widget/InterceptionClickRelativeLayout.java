/*
 * A RelativeLayout that claims every touch gesture for itself, so none of its children react to
 * touches and any click handling has to sit on the layout itself.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 继承RelativeLayout
 * 重写了onInterceptTouchEvent方法拦截所有触摸事件
 */

public class InterceptionClickRelativeLayout extends RelativeLayout {
    public InterceptionClickRelativeLayout(Context context) {
        super(context);
    }

    public InterceptionClickRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InterceptionClickRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true intercepts from the first down event, so each gesture goes to this
        // layout's own onTouchEvent and the children receive no touch events at all.
        return true;
    }
}
