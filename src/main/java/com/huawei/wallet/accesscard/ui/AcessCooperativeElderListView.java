/*
 * A list view that measures itself tall enough for all of its rows, so it can sit inside a
 * scrolling parent and show every row without scrolling on its own.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AcessCooperativeElderListView extends ListView {
    public AcessCooperativeElderListView(Context context) {
        super(context);
    }

    public AcessCooperativeElderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AcessCooperativeElderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is a very large AT_MOST bound that fits in MeasureSpec's size bits, so
        // ListView measures every child instead of the parent's visible height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
