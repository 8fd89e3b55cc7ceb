/*
 * Keeps a ScrollView from being measured shorter than 64dp when its parent fixes the height: an
 * exact height below that minimum is replaced by an exact 64dp before the normal measurement runs,
 * and other measure modes pass through unchanged.
 */
package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.pay.ui.util.UiUtil;

public class MinHeightLimitScrollView extends ScrollView {
    public static final int MIN_HEIGHT_DP = 64;
    /**
     * Computed from 64dp in both constructors, so it reflects the display density at creation.
     */
    public int minHeightPx = 0;

    public MinHeightLimitScrollView(Context context) {
        super(context);
        initMinHeight();
    }

    public MinHeightLimitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMinHeight();
    }

    public final int dpToPx(int dp) {
        return UiUtil.convertDpToPx(getContext(), dp);
    }

    public final void initMinHeight() {
        this.minHeightPx = dpToPx(64);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scrollViewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY. Example: at density 2, an exact 100px request becomes
        // 128px, while an exact 200px is kept.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 1073741824 && scrollViewHeight < this.minHeightPx) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.minHeightPx, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
