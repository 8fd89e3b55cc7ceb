package com.huawei.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support kit's name for com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView.
 */
public class HwRecyclerView extends com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView {
    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The support kit's name for enableOverScroll. */
    public void setOverScrollEnabled(boolean isEnabled) {
        enableOverScroll(isEnabled);
    }
}
