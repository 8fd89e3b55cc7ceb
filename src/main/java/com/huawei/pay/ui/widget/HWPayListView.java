/*
 * A ListView that ignores its parent's height limit when measuring, so it grows to its content
 * height, and that logs each cancellation of pending input events.
 */
package com.huawei.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.huawei.wallet.commonbase.log.LogC;

public class HWPayListView extends ListView {
    public HWPayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HWPayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HWPayListView(Context context) {
        super(context);
    }

    @Override
    public void onCancelPendingInputEvents() {
        super.onCancelPendingInputEvents();
        LogC.k("HWPayListView", "onCancelPendingInputEvents");
    }

    // Measure with the largest AT_MOST height so every item is laid out (no inner scrolling)
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming heightMeasureSpec is discarded entirely, while the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }
}
