package com.huawei.oto.ui.mossel;

import android.view.View;

/** A row's delete button asks (dialog 1) before removing the row. */
class CartDeleteClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    CartDeleteClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentViewHolder = (CartItemViewHolder) v.getTag();
        activity.showDialog(1);
    }
}
