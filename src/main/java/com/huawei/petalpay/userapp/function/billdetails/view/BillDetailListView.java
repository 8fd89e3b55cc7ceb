package com.huawei.petalpay.userapp.function.billdetails.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List shown inside a row of another list: it measures all of its rows, so the outer list does
 * the scrolling.
 */
public class BillDetailListView extends ListView {
    public BillDetailListView(Context context) {
        super(context);
    }

    public BillDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
