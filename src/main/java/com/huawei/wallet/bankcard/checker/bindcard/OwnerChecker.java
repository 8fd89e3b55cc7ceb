/*
 * Lets the bind-card flow continue only when ProductConfigUtil.isFeatureSupported() returns true.
 * Otherwise it reports a "not owner" error and shows the owner-only tip in a confirm dialog. It
 * fails the check once the user answers that dialog.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

/**
 * 机主身份检查器
 */
public class OwnerChecker extends BaseChecker {
    public OwnerChecker(Activity activity, BindCardCheckInfo checkInfo) {
        super(activity, checkInfo);
    }

    @Override
    public void start(Callback checkListener) {
        super.start(checkListener);

        if (!ProductConfigUtil.isFeatureSupported()) {
            notifyError("not owner");
            SecureKeyboardUtil.showConfirmDialog(activity,
                    activity.getResources().getString(R.string.only_owner_use_tips),
                    (event) -> onNotOwnerConfirm(event));
            return;
        }

        success();
    }

    private void onNotOwnerConfirm(SecureKeyboardUtil.DialogEvent event) {
        fail("not owner");
    }

    @Override
    public int getConditionFlag() {
        // A single bit, distinct from the 2, 64 and 128 returned by NetworkChecker, SpaceChecker
        // and PhoneRootChecker.
        return 4;
    }
}
