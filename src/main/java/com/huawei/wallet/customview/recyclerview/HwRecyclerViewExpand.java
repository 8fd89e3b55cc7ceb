/*
 * An HwRecyclerView whose height can be capped by a maxHeight layout attribute. When the value is
 * positive, measurement allows at most that many pixels, so the list grows with its content up to
 * the cap.
 */
package com.huawei.wallet.customview.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.customview.R;

public class HwRecyclerViewExpand extends HwRecyclerView {
    /**
     * Pixel cap read from the maxHeight attribute. It stays 0 when the view is built from code or
     * the attribute is absent, and values of 0 or less disable the cap.
     */
    public int maxHeight;

    public HwRecyclerViewExpand(Context context) {
        super(context);
    }

    public HwRecyclerViewExpand(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    public HwRecyclerViewExpand(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(context, attributeSet);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.HwRecyclerViewExpand);
        this.maxHeight = obtainStyledAttributes.getLayoutDimension(R.styleable.HwRecyclerViewExpand_maxHeight, this.maxHeight);
        obtainStyledAttributes.recycle();
        setOverScrollMode(2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.maxHeight > 0) {
            // The parent's height spec is replaced entirely, so even an exact parent height
            // becomes an AT_MOST ceiling of maxHeight.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
