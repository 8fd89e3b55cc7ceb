/*
 * A LinearLayout whose height is capped by maxHeight, which is read from the maxHeightLl attribute
 * or set in code and defaults to 80 pixels.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.walletmain.R;

/**
 * LinearLayout with a maximum height
 */
public class MaxHeightLinearLayout extends LinearLayout {
    public int maxHeight = 80; // 默认最大高度80像素

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
        // getLayoutDimension returns match_parent and wrap_content as negative constants, which
        // onMeasure treats as no cap.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightLinearLayout_maxHeightLl, 80);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxSpec;
        // A positive cap replaces the parent's height spec with AT_MOST maxHeight, so content
        // 500px tall under a cap of 300 measures 300 and the parent's own limit is not consulted;
        // a cap of zero or less keeps the parent's spec.
        if (maxHeight > 0) {
            maxSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        } else {
            maxSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, maxSpec);
    }

    /**
     * The new cap takes effect at the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
