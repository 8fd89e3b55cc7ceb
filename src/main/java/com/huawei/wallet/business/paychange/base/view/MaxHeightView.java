/*
 * A LinearLayout with a height cap. The cap is read from the maxHeightLl attribute at construction
 * and defaults to 80 pixels. Each measure pass replaces the parent's height spec with an AT_MOST
 * spec of that size.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.paychange.R;

public class MaxHeightView extends LinearLayout {

    public int maxHeight = 80;

    public MaxHeightView(Context context) {
        this(context, null);
    }

    public MaxHeightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightLinearLayout);
        maxHeight =
                typedArray.getLayoutDimension(R.styleable.MaxHeightLinearLayout_maxHeightLl, 80);
        // Recycling returns the TypedArray once the one value is read.
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A cap of zero or less passes the parent's spec through unchanged. setMaxHeight requests
        // no layout, so a new cap applies at the next measure.
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
