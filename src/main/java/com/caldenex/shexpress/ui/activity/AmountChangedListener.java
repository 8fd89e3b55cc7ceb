package com.caldenex.shexpress.ui.activity;


import com.caldenex.foundation.android.common.callback.Callback;
import com.caldenex.shexpress.util.AmountUtil;

/** Shows the entered amount in Chinese capitals under the amount field. */
final class AmountChangedListener implements Callback<String> {
    private final SmartDepositActivity activity;

    AmountChangedListener(SmartDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String value) {
        activity.upcaseText.setText(AmountUtil.toChinese(value));
    }
}
