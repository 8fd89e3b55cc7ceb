package com.huawei.wallet.usercenter.cardarea.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CardAreaGridView extends GridView {
    public CardAreaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardAreaGridView(Context context) {
        super(context);
    }

    public CardAreaGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Measure with the largest AT_MOST height so all rows are laid out without inner scrolling.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE has the bit pattern of MeasureSpec.AT_MOST, and 536870911 equals
        // Integer.MAX_VALUE >> 2, so the grid takes the full height of its rows. The width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }
}
