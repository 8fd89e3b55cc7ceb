/*
 * A GridView that measures to its full content height and swallows drag gestures. onMeasure
 * replaces the height spec with a large AT_MOST one, and dispatchTouchEvent consumes ACTION_MOVE
 * events before the grid handles them.
 */
package com.huawei.wallet.taxdeduction.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 描述：重写Gridview类，高度全部展开并拦截滑动事件
 */

public class TaxDeductionGridView extends GridView {
    public TaxDeductionGridView(Context context) {
        super(context);
    }

    public TaxDeductionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaxDeductionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the bits MeasureSpec reserves for size,
        // because its top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Taps still work, because ACTION_DOWN and ACTION_UP reach super.
        if (action == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
