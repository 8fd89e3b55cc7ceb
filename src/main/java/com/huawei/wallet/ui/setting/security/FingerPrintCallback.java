package com.huawei.wallet.ui.setting.security;

import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;

import java.lang.ref.WeakReference;

/**
 * The pay password step of the fingerprint switch. Switched off: the answer closes fingerprint
 * payment. Switched on: the answer is kept (a password as the pay password, anything else as the
 * password token) and the fingerprint step follows, as the account check's 2014062033 does.
 */
public class FingerPrintCallback implements PassWdAuthDialogFragment.PassWdAuthListener {
    private final WeakReference<SettingFingerPrintStateActivity> activityRef;

    public FingerPrintCallback(SettingFingerPrintStateActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPassWdDialogFinishCallBack(int rspCode, String data, String rspData) {
        SettingFingerPrintStateActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.mInitParams == null) {
            return;
        }
        if (!activity.fingerPrintSwitch.isChecked()) {
            activity.requestCloseFingerPrint(data);
            return;
        }
        if (rspCode == RESULT_PASSWORD) {
            activity.mInitParams.payPassword = data;
        } else {
            activity.mInitParams.passwordToken = data;
        }
        activity.onVerifyAccountSuccess(2014062033);
    }

    @Override
    public void onPassWdDialogNegativeClick() {
        SettingFingerPrintStateActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.revertSwitchState();
        }
    }
}
