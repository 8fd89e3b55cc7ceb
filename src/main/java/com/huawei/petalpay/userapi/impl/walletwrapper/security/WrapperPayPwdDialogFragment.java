/*
 * Extends PayPwdDialogFragment to send an entered password to a Caller.Two and to run a
 * Caller.None whenever the dialog is closed through dismiss or dismissAllowingStateLoss.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.security;

import android.text.TextUtils;

import com.huawei.pay.ui.pay.PayPwdDialogFragment;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * PayPwdDialogFragment wrapper
 *
 */
public class WrapperPayPwdDialogFragment extends PayPwdDialogFragment {
    private static final String TAG = "WrapperPayPwdDialogFragment";

    private Caller.Two<String, String> pwdCallback;

    private Caller.None cancelCallback;

    public void setCallback(Caller.Two<String, String> two, Caller.None none) {
        pwdCallback = two;
        cancelCallback = none;
    }

    private void cancel() {
        if (cancelCallback != null) {
            cancelCallback.onCall();
        }
    }

    @Override
    public void callBackPasswd(String str) {
        // Ignores input once the fragment is detached or its activity is finishing.
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            LogPetalPay.info(TAG, "finish with empty content");
            // An empty password closes the dialog, and the override below then runs
            // cancelCallback.
            dismissAllowingStateLoss();
            return;
        }
        if (pwdCallback != null) {
            // The same password goes in as both arguments.
            pwdCallback.onCall(str, str);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the base dismiss, so the cancel callback fires for every dismissal through
        // these overrides.
        cancel();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        cancel();
    }
}
