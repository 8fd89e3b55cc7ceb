package com.huawei.pay.ui.recharge;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the amount input: an amount typed by hand clears the preset buttons' highlight unless
 * it still equals the selected one, and the Next button follows the amount's validity.
 */
public class MoneyTextWatcher implements TextWatcher {
    private final RechargeSelectMoneyActivity activity;

    public MoneyTextWatcher(RechargeSelectMoneyActivity activity) {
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
        RechargeSelectMoneyActivity.resetAmountButtons(activity, activity.selectedButtonId);
        activity.isAmountValid();
    }
}
