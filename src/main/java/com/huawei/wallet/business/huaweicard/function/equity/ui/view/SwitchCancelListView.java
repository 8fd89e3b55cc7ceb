/*
 * Subclass of the platform ListView that measures itself to the full height of all its rows
 * instead of a fixed scrolling viewport, so the whole list is laid out at once.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.wallet.proguard.KeepNotProguard;

import huawei.android.widget.ListView;

/**
 * 画卡片切换页面部分custom view，包含替换权益对于的权益包展示
 *
 */
@KeepNotProguard
public class SwitchCancelListView extends ListView {
    public SwitchCancelListView(Context context) {
        super(context);
    }

    public SwitchCancelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCancelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SwitchCancelListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    // 以 AT_MOST 最大高度测量，使列表完整展开
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits, since the top
        // two bits hold the mode. With AT_MOST and that bound, the list measures every row and
        // takes their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
