package com.huawei.pay.ui;

import android.app.Activity;

import com.huawei.pay.logic.dispatch.event.PayCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * Hands an account query's outcome to a pay screen's callback on the screen's main thread.
 */
public class AccountResultHandler implements AccountLoginCallback {
    private final Activity activity;

    private final PayCallback callback;

    public AccountResultHandler(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        if (callback != null) {
            activity.runOnUiThread(callback::onSuccess);
        }
    }

    @Override
    public void onLoginError(int errorCode) {
        if (callback != null) {
            activity.runOnUiThread(() -> callback.onFailure(String.valueOf(errorCode)));
        }
    }
}
