package com.huawei.wallet.usercenter.main.life.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecyclerView extends RecyclerView {
    public NoScrollRecyclerView(Context context) {
        super(context);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Measure with an AT_MOST height spec so the list lays out all its items instead of scrolling.
    @Override // androidx.recyclerview.widget.RecyclerView
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MIN_VALUE is the AT_MOST mode value, and 536870911 (Integer.MAX_VALUE >> 2) fits
        // in the spec's size bits, so the height is effectively unbounded. The width spec is
        // passed through unchanged.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }
}
