/*
 * Checks the user's pay password: when one is set it shows a password dialog and reports the
 * outcome to a PwdCallback, otherwise it opens the screen for setting a password. showVerifyDialog
 * stores the callback in a shared field, and the listener from createAuthListener reads that field
 * only when the dialog answers. The most recent showVerifyDialog call therefore decides which
 * callback receives any later result.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.pay.PassWordAuthListener;
import com.huawei.pay.ui.setting.security.PayPasswordActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

public class PwdCheckController {
    public static final String TAG = "PwdCheckController";
    public PwdCallback callback;

    public void checkPayPassword(Activity activity, PwdCallback pwdCallback) {
        if (SecureUtil.hasPayPassSetted(AccountManager.getInstance().getUserId2())) {
            // pwdCallback is called only on this verify path; the setup path below never invokes
            // it, so the caller gets no result after a password is first set.
            showVerifyDialog(activity, pwdCallback);
            return;
        }
        // No pay password yet: open the screen for setting one
        InitParams initParams = InitParams.createForPackage(activity.getPackageName());
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        // Without account info nothing is started, and the caller is left without a result.
        if (accountInfo == null) {
            return;
        }
        initParams.setUserId(accountInfo.getUserId());
        Intent intent = new Intent(activity, PayPasswordActivity.class);
        ParamsEncryptUtil.putEncryptedParams(intent, initParams);
        activity.startActivity(intent);
    }

    /**
     * Builds the dialog listener; results go to whichever callback the field holds at answer time,
     * not to one captured when the listener is built.
     */
    public final PassWordAuthListener createAuthListener(String user) {
        return new PassWordAuthListener() {

            @Override // com.huawei.pay.ui.pay.PassWordAuthListener
            public void onAuthResult(int resultCode, String user, String requestId, String password) {
                if (PwdCheckController.this.callback != null) {
                    // Reports RESULT_SUCCESS with the user id the dialog passed back; resultCode,
                    // requestId and password are not forwarded to the callback.
                    PwdCheckController.this.callback.onResult(0, user);
                }
            }

            @Override // com.huawei.pay.ui.pay.PassWordAuthListener
            public void onPassWdDialogFinishCallBack(int verifyResult, String tag, String desc) {
            }

            @Override // com.huawei.pay.ui.pay.PassWordAuthListener
            public void onPassWdDialogNegativeClick() {
                if (PwdCheckController.this.callback != null) {
                    // The negative button reports RESULT_CANCEL with a null user.
                    PwdCheckController.this.callback.onResult(1, null);
                }
            }
        };
    }

    public final void showVerifyDialog(Activity activity, PwdCallback pwdCallback) {
        // Stored before the checks below, so the field changes even when no dialog ends up shown.
        this.callback = pwdCallback;
        LogC.info(TAG, "showVerifyPaPayPassword begin", false);
        PassWdAuthDialogFragment dialog = PassWdAuthDialogFragment.newInstance();
        dialog.setShowInScreen(false);
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putBoolean("setSecureFlag", true);
        dialog.setArguments(args);
        // The dialog needs a FragmentActivity; for any other Activity the method only logs, and
        // the stored callback is never invoked.
        if (activity instanceof FragmentActivity) {
            LogC.info(TAG, "processedFingerprintAuth", false);
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
            // No account info means no dialog and no callback.
            if (accountInfo == null) {
                return;
            }
            dialog.showWithPwdListener((FragmentActivity) activity, accountInfo.getUserId(), createAuthListener(accountInfo.getUserId()), true);
            return;
        }
        LogC.info(TAG, "processedFingerprintAuth not instance", false);
    }

    /**
     * RESULT_SUCCESS (0) arrives with the user id and RESULT_CANCEL (1) with null, as sent by the
     * listener from createAuthListener.
     */
    public interface PwdCallback {
        public static final int RESULT_CANCEL = 1;
        public static final int RESULT_SUCCESS = 0;

        void onResult(int i, String str);
    }
}
