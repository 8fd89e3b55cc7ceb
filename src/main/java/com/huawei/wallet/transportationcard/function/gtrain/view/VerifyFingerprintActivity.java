/*
 * Verifies the user's payment password from an activity with no layout of its own and reports the
 * outcome as result code 1 (success), 2 (failure) or 3 (cancel). Each onStart runs verifyPayPass.
 * If the current account has a password set, the fingerprint data is refreshed first and the
 * verification prompt opens from that callback. If not, a dialog offers to go and set one. Every
 * exit path sets a result, finishes, and suppresses the transition animation.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class VerifyFingerprintActivity extends BaseActivity {
    public static final String TAG = "VerifyFingerprintActivity";
    /**
     * Request id of the set-password dialog; a positive click carrying any other id is ignored.
     */
    public static final int REQUEST_CODE_SET_PAY_PASS = 110118;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_CANCEL = 3;

    @Override
    public boolean isNoLayoutActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);
        SecureKeyboardUtil.setSecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running the check in onStart rather than onCreate repeats it each time the activity
        // becomes visible again, for example after returning from another screen.
        verifyPayPass();
    }

    public final void verifyPayPass() {
        final String accountName = NFCAccountManager.getAccountName2();
        if(SecureUtil.hasPayPassSetted(accountName)) {
            // The prompt opens only from call(). cancel() only logs, so no result is set and the
            // activity is not finished on that path.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    showVerifyPayPass(accountName, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.d(TAG, "updateAllFinger cancel.", false);
                }
            });
        } else {
            showDialogTip(REQUEST_CODE_SET_PAY_PASS, getResources().getString(R.string.pay_pass_set_title),
                    getResources().getString(R.string.pay_pass_set_tip),
                    getResources().getString(com.huawei.pay.R.string.go_settings),
                    getResources().getString(com.huawei.pay.R.string.cancel),
                    false);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int requestId) {
        super.onAlertDialogKeyBack(requestId);
        // Pressing back on the dialog counts as a cancel, the same as the negative button.
        setResult(RESULT_CANCEL);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAlertDialogNegativeClick(int requestId) {
        super.onAlertDialogNegativeClick(requestId);
        setResult(RESULT_CANCEL);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestId) {
        super.onAlertDialogPositiveClick(requestId);
        if (requestId != REQUEST_CODE_SET_PAY_PASS) {
            return;
        }
        // Launches the set-password screen with this package's init params encrypted into the
        // intent and the user id as merchant key. This activity then returns RESULT_CANCEL, since
        // no verification took place.
        hideDialogFragment();
        final InitParams initParams = InitParams.createForPackage(getApplicationContext().getPackageName());
        initParams.setMerchantKey(AccountManager.getInstance().getUserId2());
        Intent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(mContext, GuideSetPayPasswordActivity.class);
        ParamsEncryptUtil.putEncryptedInitParams(safeIntent, initParams);
        SafeStartTransActivityUtil.safeStartActivity(mContext, safeIntent);
        setResult(RESULT_CANCEL);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPayPassVerifySuccess(String messsageStr, int pwdOrQuizStatus) {
        super.onPayPassVerifySuccess(messsageStr, pwdOrQuizStatus);
        LogC.i(TAG, "payPass verify successfully");
        setResult(RESULT_SUCCESS);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPayPassVerifyFail(String messsageStr, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(messsageStr, response);
        LogC.i(TAG, "failed to verify payPass");
        setResult(RESULT_FAIL);
        finish();
        overridePendingTransition(0, 0);
    }
}
