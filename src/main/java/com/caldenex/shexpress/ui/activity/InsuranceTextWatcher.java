package com.caldenex.shexpress.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldenex.shexpress.util.AmountUtil;
import com.caldenex.shexpress.util.MoneyFormatter;

/** Shows the price of the policies entered (count times the product price), in figures and in Chinese capitals. */
final class InsuranceTextWatcher implements TextWatcher {
    private final BuyInsuranceActivity activity;

    InsuranceTextWatcher(BuyInsuranceActivity activity) {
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
        int units;
        try {
            units = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            units = 0;
        }
        double amount = units * activity.product.getProdPrice();
        activity.product.setAmount(amount);
        activity.amountText.setText(MoneyFormatter.format(amount));
        activity.upcaseText.setText(AmountUtil.toChinese(String.valueOf(amount)));
    }
}
