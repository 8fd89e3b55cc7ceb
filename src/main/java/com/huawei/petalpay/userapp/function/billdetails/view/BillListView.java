package com.huawei.petalpay.userapp.function.billdetails.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bill list of the bill details page (layout fragment_billdetails), grouped by month.
 */
public class BillListView extends PullExpandableListView {
    public BillListView(Context context) {
        super(context);
    }

    public BillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
