package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ToastUtil;

/**
 * Checks the amount against the balance and that a card is chosen, then asks the e-account
 * password (request 400); the withdrawal is sent when the password comes back.
 */
final class SubmitClickListener implements View.OnClickListener {
    private final WithdrawActivity activity;

    SubmitClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validate answers true when it found an error
        if (activity.amountEdit.validate() || activity.cardSelector.getCurrentAcct() == null) {
            return;
        }
        if (activity.amountEdit.getAmount() > activity.balance) {
            ToastUtil.show(activity, AppContext.getString("sh_fundredemptionactivity_kezhiquyue") + activity.balance);
            return;
        }
        activity.startActivityForResult(new Intent(activity, InputEAcctPwdActivity.class), 400);
    }
}
