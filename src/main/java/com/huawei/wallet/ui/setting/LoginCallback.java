package com.huawei.wallet.ui.setting;

import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * Sign-in reply for the settings screen: a signed-in account replays the click that waited for
 * it, a failure drops that click.
 */
public class LoginCallback implements AccountLoginCallback {
    private final SettingActivity activity;

    public LoginCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        SettingActivity.performPendingClick(activity);
    }

    @Override
    public void onLoginError(int errorCode) {
        SettingActivity.clearPendingView(activity);
        SettingActivity.showNoNetworkToast(activity);
    }
}
