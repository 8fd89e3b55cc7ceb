package com.huawei.pay.ui.recharge;

import com.huawei.pay.logic.common.IWalletGateCallback;

/**
 * After the payer's wallet info is refreshed, the result screen checks the no-pass state again;
 * when that does not settle it, the no-pass dialog is offered. A failed query hands the result on.
 */
public class AccountInfoCallback implements IWalletGateCallback {
    private final PayResultActivity activity;

    public AccountInfoCallback(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGatePassed() {
        activity.runOnUiThread(() -> {
            if (!PayResultActivity.checkNoPassState(activity)) {
                activity.showNoPassDialog();
            }
        });
    }

    @Override
    public void onGateFailed(String failReason) {
        activity.runOnUiThread(activity::notifyPayResult);
    }
}
