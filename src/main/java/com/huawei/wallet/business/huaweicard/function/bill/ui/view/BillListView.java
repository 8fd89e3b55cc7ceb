/*
 * Pull-to-refresh list whose only change to its parent class is in measuring, where the parent's
 * height constraint is discarded.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.oto.ui.widget.PullToRefreshListView;

public class BillListView extends PullToRefreshListView {
    public BillListView(Context context) {
        super(context);
    }

    public BillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures with the largest AT_MOST height so the list expands to show all items.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }
}
