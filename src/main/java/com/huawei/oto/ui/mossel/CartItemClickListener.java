package com.huawei.oto.ui.mossel;

import android.view.View;

/** A tap on a row's product opens the product's detail. */
class CartItemClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    CartItemClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String) {
            activity.startProductDetail((String) v.getTag());
        }
    }
}
