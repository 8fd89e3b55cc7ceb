package com.huawei.wallet.ui.setting;

import com.huawei.wallet.logic.account.AccountGetATCallback;

/**
 * Access-token reply for the settings screen: a new token replays the click that waited for it,
 * a failure drops that click.
 */
public class TokenCallback implements AccountGetATCallback {
    private final SettingActivity activity;

    public TokenCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetATSuccess(String accessToken) {
        SettingActivity.performPendingClick(activity);
    }

    @Override
    public void onGetATError(int errorCode, String desc) {
        SettingActivity.clearPendingView(activity);
        SettingActivity.showNetworkUnavailableToast(activity);
    }
}
