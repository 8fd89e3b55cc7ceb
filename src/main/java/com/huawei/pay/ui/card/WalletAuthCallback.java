package com.huawei.pay.ui.card;

import com.huawei.pay.logic.common.IWalletGateCallback;

/**
 * The name-verification screen's authorization answer, handed to the screen's result handlers.
 */
public class WalletAuthCallback implements IWalletGateCallback {
    private final CardVerifyNameActivtiy activity;

    public WalletAuthCallback(CardVerifyNameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onGatePassed() {
        CardVerifyNameActivtiy.handleAuthPassed(activity);
    }

    @Override
    public void onGateFailed(String failReason) {
        CardVerifyNameActivtiy.handleAuthFailed(activity, failReason);
    }
}
