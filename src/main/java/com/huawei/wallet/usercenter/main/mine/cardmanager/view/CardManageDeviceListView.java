/*
 * A ListView that sizes its width to its widest row. onMeasure measures every adapter item without
 * constraint and forces that width, plus the view's own padding, as an exact width spec, while the
 * height spec passes through unchanged. getViewWidth returns the same item width with a dimension
 * resource added on each side, for callers sizing a container.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

/**
 * ListView whose width follows the widest item
 */
public class CardManageDeviceListView extends ListView {
    public static final String LOG_TAG = "CardManageDeviceListVie";

    public CardManageDeviceListView(Context context) {
        this(context, null);
    }

    public CardManageDeviceListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardManageDeviceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int measureMaxItemWidth() {
        LogC.info(LOG_TAG, "measureWidthByItem start");
        int itemMaxWidth = 0;
        Adapter adapter = getAdapter();
        View itemView = null;

        // An adapter must be set, and an empty one yields 0; passing the previous row back as
        // convertView lets the adapter reuse one view for every measurement.
        for (int i = 0; i < adapter.getCount(); i++) {
            itemView = getAdapter().getView(i, itemView, this);
            // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural width.
            itemView.measure(0, 0);
            if (itemView.getMeasuredWidth() > itemMaxWidth) {
                itemMaxWidth = itemView.getMeasuredWidth();
            }
        }
        LogC.info(LOG_TAG, "measureWidthByItem return itemMaxWidth = " + itemMaxWidth);
        return itemMaxWidth;
    }

    /**
     * @return widest item width plus padding on both sides
     */
    public int getViewWidth() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin_l);
        int widthByItem = measureMaxItemWidth();
        // Uses the margin_l dimension on each side rather than the view's padding; for example,
        // rows up to 300px wide with margin_l of 24px give 348.
        int viewWidth = widthByItem + 2 * padding;
        LogC.info(LOG_TAG, "getViewWidth return = " + viewWidth + " widthByItem = " + widthByItem + " padding = "
            + padding);

        return viewWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureMaxItemWidth() + getPaddingLeft() + getPaddingRight();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
