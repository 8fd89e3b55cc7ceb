/*
 * A ListView whose measuring pass ignores the parent's height limit, so the list sizes itself to
 * fit all of its rows.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AddressListView extends ListView {
    public AddressListView(Context context) {
        super(context);
    }

    public AddressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest value that fits a MeasureSpec's size bits. AT_MOST
        // with that size lets the list grow to its full content height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(Integer.MAX_VALUE >> 2),
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

}
