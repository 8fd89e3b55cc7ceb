package com.huawei.oto.ui.mossel;

import android.view.View;

/** A tap on a row's check mark selects or deselects the row, as a tap on the row does. */
class CartCheckChangeListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    CartCheckChangeListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View row = (View) v.getTag();
        if (row != null) {
            activity.onItemClick(null, row, 0, 0);
            activity.recalcTotal();
        }
    }
}
