package com.huawei.pay.ui.recharge;

import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * Once signed in the recharge screen loads its channels; without a sign-in it ends with "30001"
 * (the same code as a rejected start).
 */
public class ChannelLoadCallback implements AccountLoginCallback {
    private final RechargeSelectChannelActivity activity;

    public ChannelLoadCallback(RechargeSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        activity.runOnUiThread(activity::initViews);
    }

    @Override
    public void onLoginError(int errorCode) {
        activity.runOnUiThread(() -> RechargeSelectChannelActivity.finishWithReturnCode(activity, "30001"));
    }
}
