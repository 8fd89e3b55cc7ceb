/*
 * A list view that always measures with a very large AT_MOST height, so it grows to fit all its
 * items instead of scrolling within a fixed height.
 */
package com.huawei.petalpay.checkout.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * NoScrollListView.
 *
 *
 */
public class NoScrollListView extends ListView {
    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，展开全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, since its top two
        // bits store the mode; AT_MOST lets the list take as much height as its items need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
