/*
 * A pager whose height is fixed at the tallest child it has measured. Each child is measured with
 * the parent's width spec and unbounded height, and the maximum is passed to super as an exact
 * height.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

public class BindCardViewPager extends HwViewPager {
    /**
     * Only ever grows and is never reset, so if content shrinks the pager keeps its earlier,
     * larger height.
     */
    public int maxChildHeight = 0;

    public BindCardViewPager(@NonNull Context context) {
        super(context);
    }

    public BindCardViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > this.maxChildHeight) {
                this.maxChildHeight = h;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.maxChildHeight, MeasureSpec.EXACTLY));
    }
}
