/*
 * Handles a verification result code on a page. When the code is non-blank and no verify dialog is
 * up, it asks the shared VerifyAccountServiceModel for a re-login check. The caller's toast is
 * dropped if that check showed a dialog, and the activity may then be finished.
 */
package com.huawei.petalpay.userapp.function.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;

public class CheckVerifyAccountUtil {

    public static void dealVerifyAccount(Activity activity, String resultCode, String toast, boolean isFinish) {
        LogPetalPay.info(TAG, "dealVerifyAccount, resultCode:" + resultCode, false);
        if (StringUtil.isEmpty(resultCode, true)) {
            return;
        }

        boolean isShowDialog = false;
        if (!VerifyAccountServiceModel.getInstance().isDialogShowing(activity)) {
            isShowDialog = VerifyAccountServiceModel.getInstance().reLoginVerify(activity, true, resultCode);
            LogPetalPay.info(TAG, "dealVerifyAccount, isShowDialog:" + isShowDialog, false);
        }
        if (isShowDialog) {
            toast = "";
        }
        // The dialog check is repeated because a dialog already open before this call also blocks
        // the toast, even though reLoginVerify was skipped.
        if (!StringUtil.isEmpty(toast, true) && !VerifyAccountServiceModel.getInstance().isDialogShowing(activity)) {
            ToastManager.show(activity, toast);
        }

        // Finishing is normally skipped when a dialog was just shown so the dialog stays on
        // screen. Result code PGW500001 is the exception: it finishes whenever isFinish is true.
        if ((isFinish && !isShowDialog) || (TextUtils.equals(resultCode, "PGW500001") && isFinish)) {
            activity.finish();
        }
    }

    private static final String TAG = "CheckVerifyAccountUtil";
}
