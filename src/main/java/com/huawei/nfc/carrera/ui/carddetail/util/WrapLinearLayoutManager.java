package com.huawei.nfc.carrera.ui.carddetail.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * A linear layout manager that survives a data set changed under a running layout: the pass is
 * dropped and the next one lays the new data.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "WrapLinearLayoutManager";

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogC.error(TAG, "onLayoutChildren data changed during layout", false);
        }
    }
}
