package com.huawei.wallet.ui.petal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.huawei.pay.utils.DensityUtils;

/**
 * Petal amount input: shows what the typed amount exchanges to, followed by the money unit, and
 * refreshes the exchange button.
 */
public class AmountTextWatcher implements TextWatcher {
    private final MyPetalActivity activity;

    private final TextView unitView;

    private final String unitText;

    public AmountTextWatcher(MyPetalActivity activity, TextView unitView, String unitText) {
        this.activity = activity;
        this.unitView = unitView;
        this.unitText = unitText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        long amount = 0L;
        String text = s == null ? "" : s.toString();
        if (!TextUtils.isEmpty(text)) {
            try {
                amount = activity.convertAmount(Integer.parseInt(text), false);
            } catch (NumberFormatException e) {
                amount = 0L;
            }
        }
        if (unitView != null) {
            unitView.setText(DensityUtils.formatAmount(amount) + unitText);
        }
        activity.updateExchangeButton();
    }
}
