/*
 * List view that grows to the full height of its rows instead of scrolling within a bounded
 * height, by replacing the height measure spec its parent passes in.
 */
package com.huawei.wallet.business.paychange.function.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.wallet.customview.widget.ScrollToTopListView;

/**
 * 组件方法，自适应item的高度
 *
 */
public class AutoListView extends ScrollToTopListView {
    public AutoListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AutoListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public AutoListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30 size bits.
        // AT_MOST with that size lets the list measure to the total height of all its rows, and
        // the incoming heightMeasureSpec is ignored.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
