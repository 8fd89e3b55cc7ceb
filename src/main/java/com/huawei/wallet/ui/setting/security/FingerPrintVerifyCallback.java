package com.huawei.wallet.ui.setting.security;

import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;

import java.lang.ref.WeakReference;

/**
 * The fingerprint step of switching fingerprint payment on: the fingerprint's key is sent with the
 * password kept by FingerPrintCallback. A password answer gives no fingerprint key, so the switch
 * goes back. Either way a new verification may start again.
 */
public class FingerPrintVerifyCallback implements PassWdAuthDialogFragment.PassWdAuthListener {
    private final WeakReference<SettingFingerPrintStateActivity> activityRef;

    public FingerPrintVerifyCallback(SettingFingerPrintStateActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPassWdDialogFinishCallBack(int rspCode, String data, String rspData) {
        SettingFingerPrintStateActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.fingerPrintVerifier = null;
        if (rspCode == RESULT_FINGERPRINT && activity.mInitParams != null) {
            activity.requestOpenFingerPrint(activity.mInitParams.passwordToken, data);
        } else {
            activity.showVerifyFailedToast();
            activity.revertSwitchState();
        }
    }

    @Override
    public void onPassWdDialogNegativeClick() {
        SettingFingerPrintStateActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.fingerPrintVerifier = null;
            activity.revertSwitchState();
        }
    }
}
