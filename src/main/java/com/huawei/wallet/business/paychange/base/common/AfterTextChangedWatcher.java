package com.huawei.wallet.business.paychange.base.common;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only react after the text changed.
 */
public abstract class AfterTextChangedWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
