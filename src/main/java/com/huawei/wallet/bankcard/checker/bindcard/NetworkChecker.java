/*
 * Blocks the bind-card flow when the device has no network connection and passes at once
 * otherwise. With no connection it reports the error first and then shows a confirm dialog. It
 * marks the check failed only when the user answers that dialog.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.utils.SecureKeyboardUtil;

/**
 * 网络检查器
 */
public class NetworkChecker extends BaseChecker {
    public NetworkChecker(Activity activity, BindCardCheckInfo checkInfo) {
        super(activity, checkInfo);
    }

    @Override
    public void start(Callback checkListener) {
        super.start(checkListener);

        if (!NetworkUtil.isNetworkConnected(activity.getApplicationContext())) {
            notifyError("no network");
            SecureKeyboardUtil.showConfirmDialog(activity, activity.getString(R.string.CS_network_connect_error),
                    (event) -> onNoNetworkConfirm(event));
            return;
        }

        success();
    }

    private void onNoNetworkConfirm(SecureKeyboardUtil.DialogEvent event) {
        // Runs from the dialog callback whatever the user chose, so the failure is reported only
        // after the dialog closes.
        fail("no network");
    }

    @Override
    public int getConditionFlag() {
        return 2;
    }
}
