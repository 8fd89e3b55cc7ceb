// Stand-in for the UI kit's HwSpinner: a Spinner that, with dynamic width on, is as wide as its
// selected item rather than its widest.
package com.huawei.uikit.hwspinner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Spinner;

public class HwSpinner extends Spinner {
    private boolean dynamicWidth;

    public HwSpinner(Context context) {
        super(context);
    }

    public HwSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDynamicWidthEnabled(boolean enabled) {
        dynamicWidth = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View selected = getSelectedView();
        if (dynamicWidth && selected != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            selected.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            int width = selected.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
        }
    }
}
