// Stand-in for the UI kit's HwLinearLayoutManager: an androidx LinearLayoutManager.
package com.huawei.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class HwLinearLayoutManager extends LinearLayoutManager {
    public HwLinearLayoutManager(Context context) {
        super(context);
    }

    public HwLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public HwLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
