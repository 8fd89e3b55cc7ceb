/*
 * LinearLayoutManager that refuses scrolling on both axes, so a RecyclerView using it never
 * scrolls itself; orientation and reverse layout still come from the constructor.
 */
package com.huawei.wallet.customview.commonview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 不可以滑动的布局
 */
public class NonScrollLinearLayoutManager extends LinearLayoutManager {

    public NonScrollLinearLayoutManager(Context context) {
        super(context);
    }


    public NonScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
