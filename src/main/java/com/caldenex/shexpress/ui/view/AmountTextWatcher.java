package com.caldenex.shexpress.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

/** Keeps MoneyEditText's amount in step with its text and tells the after-change callback. */
final class AmountTextWatcher implements TextWatcher {
    private final MoneyEditText editText;

    AmountTextWatcher(MoneyEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        try {
            editText.amount = text.isEmpty() || ".".equals(text) ? 0 : new BigDecimal(text).doubleValue();
        } catch (NumberFormatException e) {
            editText.amount = 0;
        }
        if (editText.afterTextChangedCallback != null) {
            editText.afterTextChangedCallback.call(text);
        }
    }
}
