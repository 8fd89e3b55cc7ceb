/*
 * A ScrollToTopListView whose height limit is so large that it measures all its rows and takes
 * their full height, so it can sit inside another scrolling list.
 */
package com.huawei.wallet.nfc.bankcard.shield.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.wallet.customview.widget.ScrollToTopListView;

public class MeasuredScrollToTopListView extends ScrollToTopListView {
    public MeasuredScrollToTopListView(Context context) {
        super(context);
    }

    public MeasuredScrollToTopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredScrollToTopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit
        // in the remaining 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
