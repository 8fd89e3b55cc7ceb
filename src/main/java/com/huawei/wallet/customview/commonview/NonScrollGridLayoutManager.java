/*
 * GridLayoutManager that refuses scrolling on both axes; grid layout into spanCount columns is
 * otherwise unchanged.
 */
package com.huawei.wallet.customview.commonview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * NonScrollGridLayoutManager
 */
public class NonScrollGridLayoutManager extends GridLayoutManager {


    public NonScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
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
