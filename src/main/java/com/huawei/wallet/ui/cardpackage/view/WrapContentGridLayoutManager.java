package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;

/**
 * The wrap-content grid layout manager under the name the card package code uses.
 */
public class WrapContentGridLayoutManager extends com.huawei.wallet.cardart.view.widget.WrapContentGridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
