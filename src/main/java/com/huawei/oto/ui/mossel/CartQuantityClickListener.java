package com.huawei.oto.ui.mossel;

import android.view.View;

/** A row's reduce (type 2) or add (type 3) button changes that row's count by one. */
class CartQuantityClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    private final int opType;

    CartQuantityClickListener(ShoppingCartActivity activity, int opType) {
        this.activity = activity;
        this.opType = opType;
    }

    @Override
    public void onClick(View v) {
        activity.currentViewHolder = (CartItemViewHolder) v.getTag();
        activity.modifyProductCount(opType);
    }
}
