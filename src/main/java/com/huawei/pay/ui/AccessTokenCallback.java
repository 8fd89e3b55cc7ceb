package com.huawei.pay.ui;

import com.huawei.wallet.logic.account.AccountGetATCallback;

/**
 * The payer's access token from the service token: kept in the pay parameters; without one the
 * auth has failed.
 */
class AccessTokenCallback implements AccountGetATCallback {
    private final PayActivity activity;

    AccessTokenCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetATSuccess(String accessToken) {
        activity.mInitParams.accessToken = accessToken;
    }

    @Override
    public void onGetATError(int errorCode, String desc) {
        PayActivity.onAuthFailed(activity);
    }
}
