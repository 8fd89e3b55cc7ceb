package com.huawei.pay.ui.recharge;

import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * Sign-in asked for by the result screen's login alert: once signed in, the payer's account info
 * is loaded; if sign-in fails the result is handed on.
 */
public class AlertCallback implements AccountLoginCallback {
    private final PayResultActivity activity;

    public AlertCallback(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        PayResultActivity.loadAccountInfo(activity);
    }

    @Override
    public void onLoginError(int errorCode) {
        activity.notifyPayResult();
    }
}
