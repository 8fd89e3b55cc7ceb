package com.caldenex.shexpress.ui.activity;

import android.widget.TextView;

import com.caldenex.foundation.android.common.callback.Callback;
import com.caldenex.shexpress.util.AmountUtil;

/** Shows the entered amount in Chinese capitals under the amount field. */
final class DepositAmountWatcher implements Callback<String> {
    private final TextView upcaseView;

    DepositAmountWatcher(DepositActivity activity, TextView upcaseView) {
        this.upcaseView = upcaseView;
    }

    @Override
    public void call(String value) {
        upcaseView.setText(AmountUtil.toChinese(value));
    }
}
