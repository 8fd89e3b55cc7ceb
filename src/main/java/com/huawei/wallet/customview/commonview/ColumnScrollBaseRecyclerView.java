/*
 * RecyclerView that measures its height to fit all of its content by replacing the height spec
 * with a very large AT_MOST spec, and turns off over-scroll effects in every constructor.
 */
package com.huawei.wallet.customview.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * 高度随内容完全展开的RecyclerView
 */
public class ColumnScrollBaseRecyclerView extends HwRecyclerView {
    public ColumnScrollBaseRecyclerView(Context context) {
        super(context);
        // 2 is View.OVER_SCROLL_NEVER.
        setOverScrollMode(2);
    }

    public ColumnScrollBaseRecyclerView(Context context,
        AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(2);
    }

    public ColumnScrollBaseRecyclerView(Context context,
        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加最大可用尺寸，使高度按全部内容测量
        int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
        // The width spec passes through unchanged and only the height is expanded. 536870911 is
        // Integer.MAX_VALUE >> 2.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
