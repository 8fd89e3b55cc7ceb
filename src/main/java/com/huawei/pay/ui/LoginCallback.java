package com.huawei.pay.ui;

import com.huawei.pay.util.AppEnvironment;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * The checkout's sign-in: the signed-in account becomes the payer; a first sign-in starts the pay
 * flow, a changed payer has its pay status asked again. A failed sign-in falls back to the
 * caller's temporary account when it left one, else the pay is cancelled.
 */
class LoginCallback implements AccountLoginCallback {
    private final PayActivity activity;

    private final boolean isChangedUser;

    LoginCallback(PayActivity activity, boolean isChangedUser) {
        this.activity = activity;
        this.isChangedUser = isChangedUser;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        if (activity.isFinishing()) {
            return;
        }
        if (accountInfo != null) {
            activity.mInitParams.userId = accountInfo.getUserId();
            activity.mInitParams.accessToken = accountInfo.getAccessToken();
        }
        if (isChangedUser) {
            PayActivity.requestFirstPayStatus(activity);
        } else {
            activity.startPayFlow(true);
        }
    }

    @Override
    public void onLoginError(int errorCode) {
        if (activity.isFinishing()) {
            return;
        }
        if (AppEnvironment.tempAccounts.containsKey(String.valueOf(activity.mInitParams.callingPid))) {
            PayActivity.useTempAccount(activity);
        } else {
            activity.exitWithResult("30000");
        }
    }
}
