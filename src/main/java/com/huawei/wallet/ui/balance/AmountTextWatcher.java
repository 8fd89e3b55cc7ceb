package com.huawei.wallet.ui.balance;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recharge amount input: re-checks the amount on every change, which enables or disables the
 * recharge button (RechargeActivity.validateAmount).
 */
public class AmountTextWatcher implements TextWatcher {
    private final RechargeActivity activity;

    public AmountTextWatcher(RechargeActivity activity) {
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
        RechargeActivity.validateAmount(activity);
    }
}
