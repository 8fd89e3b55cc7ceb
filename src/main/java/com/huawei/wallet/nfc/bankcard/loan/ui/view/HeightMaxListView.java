/*
 * A pull-to-refresh list that ignores the height its parent offers and measures itself tall enough
 * for every row, so it can sit inside another scrolling container.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.oto.ui.widget.PullToRefreshListView;

public class HeightMaxListView
        extends PullToRefreshListView
{
    public HeightMaxListView(Context context)
    {
        super(context);
    }

    public HeightMaxListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HeightMaxListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width passes through unchanged; only the height spec is replaced, so the reported height is
     * the full content height rather than the space offered.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with the largest AT_MOST height so that all items are shown without inner scrolling
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }
}
