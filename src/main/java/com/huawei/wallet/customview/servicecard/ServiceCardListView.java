/*
 * A ListView whose onMeasure asks for an effectively unbounded height, so it sizes to all its rows
 * instead of scrolling internally.
 */
package com.huawei.wallet.customview.servicecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ServiceCardListView extends ListView{

    public ServiceCardListView(Context context) {
        super(context);
    }

    public ServiceCardListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ServiceCardListView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * MeasureSpec packs the mode into the top two bits, so sizes must fit in 30 bits.
     * Integer.MAX_VALUE >> 2 is the largest such size, and AT_MOST lets ListView size itself to
     * its rows.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // 以最大高度测量，使列表展开显示全部条目
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}
