package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose users only react once the text has changed.
 */
public abstract class BaseTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        onAfterTextChanged(editable);
    }

    public abstract void onAfterTextChanged(Editable editable);
}
