package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ToastUtil;

/**
 * Pays from the e-account (asking its password, request 400) when its balance covers the amount,
 * or goes on to fast pay with the selected card.
 */
final class PaySubmitClickListener implements View.OnClickListener {
    private final PayActivity activity;

    PaySubmitClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.eAcctRadio.isChecked()) {
            PayActivity.startFastPay(activity);
        } else if (PayActivity.isBalanceEnough(activity)) {
            activity.startActivityForResult(new Intent(activity, InputEAcctPwdActivity.class), 400);
        } else {
            ToastUtil.show(activity, AppContext.getString("sh_fundredemptionactivity_kezhiquyue")
                    + activity.balance);
        }
    }
}
