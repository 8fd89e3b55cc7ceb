package com.huawei.wallet.business.huaweicard.function.applycard.base;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.function.Consumer;

/**
 * TextWatcher that hands only the edited text, after each change, to its callback.
 */
public class AfterTextChangedWatcher implements TextWatcher {
    private final Consumer<Editable> callback;

    public AfterTextChangedWatcher(Consumer<Editable> callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        callback.accept(editable);
    }
}
