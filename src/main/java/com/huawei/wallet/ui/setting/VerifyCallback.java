package com.huawei.wallet.ui.setting;

import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;

import java.lang.ref.WeakReference;

/**
 * The pay password check before the no-pass setting is sent: a password answers as the pay
 * password, a fingerprint or face as the password token (ConsumerInfo takes one of the two).
 * Cancelling shows the stored state again, so the next back key leaves the screen.
 */
public class VerifyCallback implements PassWdAuthDialogFragment.PassWdAuthListener {
    private final WeakReference<SettingPayNoPassActivity> activityRef;

    public VerifyCallback(SettingPayNoPassActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPassWdDialogFinishCallBack(int rspCode, String data, String rspData) {
        SettingPayNoPassActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.mInitParams == null) {
            return;
        }
        if (rspCode == RESULT_PASSWORD) {
            activity.mInitParams.payPassword = data;
            activity.mInitParams.passwordToken = null;
        } else {
            activity.mInitParams.passwordToken = data;
        }
        activity.submitNoPassSetting();
    }

    @Override
    public void onPassWdDialogNegativeClick() {
        SettingPayNoPassActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.refreshNoPassState();
        }
    }
}
