package com.huawei.oto.ui.mossel;

import android.text.Editable;
import android.text.TextWatcher;

/** A changed buy count re-enables or disables the count and buy buttons (showProductBase). */
class NumTextWatcher implements TextWatcher {
    private final ProductDetailActivity activity;

    NumTextWatcher(ProductDetailActivity activity) {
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
        if (activity.product != null) {
            activity.showProductBase();
        }
    }
}
