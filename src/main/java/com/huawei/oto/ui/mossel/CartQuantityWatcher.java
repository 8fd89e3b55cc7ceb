package com.huawei.oto.ui.mossel;

import android.text.Editable;
import android.text.TextWatcher;

/** A changed count on a selected row changes the total. */
class CartQuantityWatcher implements TextWatcher {
    private final ShoppingCartActivity activity;

    CartQuantityWatcher(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!activity.selectedProducts.isEmpty() && !activity.calculating) {
            activity.recalcTotal();
        }
    }
}
