package com.huawei.pay.ui;

import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * The account of the caller's access token: it becomes the payer and the pay flow starts (with
 * the pay status request); without it the sign-in state decides.
 */
class AccountInfoCallback implements AccountLoginCallback {
    private final PayActivity activity;

    AccountInfoCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        if (activity.isFinishing()) {
            return;
        }
        if (accountInfo == null) {
            activity.checkLoginState();
            return;
        }
        activity.mInitParams.userId = accountInfo.getUserId();
        activity.startPayFlow(true);
    }

    @Override
    public void onLoginError(int errorCode) {
        if (!activity.isFinishing()) {
            activity.checkLoginState();
        }
    }
}
