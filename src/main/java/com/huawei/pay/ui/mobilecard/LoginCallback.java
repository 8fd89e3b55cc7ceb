package com.huawei.pay.ui.mobilecard;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.ui.util.ToastUtils;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * Sign-in asked for by the mobile-card screen: once signed in the cards are paid again; a failed
 * sign-in is reported.
 */
public class LoginCallback implements AccountLoginCallback {
    private final MobileCardInfoActivity activity;

    public LoginCallback(MobileCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        activity.submitCards();
    }

    @Override
    public void onLoginError(int errorCode) {
        ToastUtils.show(activity, PayStringIds.hwpay_net_server_unavailable, 0);
    }
}
