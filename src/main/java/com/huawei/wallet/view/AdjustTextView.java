/*
 * Shrinks an auto-resizing text view's measured width to fit its widest laid-out line while
 * keeping the measured height. onMeasure lets the parent lay out the text first, then replaces the
 * width with the rounded-up maximum from measureMaxLineWidth.
 */
package com.huawei.wallet.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import com.huawei.wallet.widget.AutoResizeTextView;

public class AdjustTextView extends AutoResizeTextView {
    public AdjustTextView(Context context) {
        super(context);
    }

    public AdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 for a layout with no lines. Example: line widths 40.2 and 55.1 give 55.1, which
     * onMeasure rounds up to 56.
     */
    public final float measureMaxLineWidth(Layout mLayout) {
        float maxWidth = 0.0f;
        for (int i = 0; i < mLayout.getLineCount(); i++) {
            maxWidth = Math.max(mLayout.getLineWidth(i), maxWidth);
        }
        return maxWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int bestWidth = (int) Math.ceil(measureMaxLineWidth(getLayout()));
        setMeasuredDimension(bestWidth, getMeasuredHeight());
    }
}
