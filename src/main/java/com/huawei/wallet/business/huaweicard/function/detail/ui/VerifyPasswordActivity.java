/*
 * Runs a pay-password check for its caller and reports the outcome through setResult before
 * finishing. onCreate calls checkPayPassword, which reads a preference flag recording whether a
 * pay password has been set. If the flag is set, the fingerprint data is refreshed first, and the
 * verification screen from BaseActivity opens only when that refresh calls back. The
 * onPayPassVerify callbacks then map the outcome to one of three result codes. If no password is
 * set, a dialog is shown; confirming it opens the set-password guide, and every dialog button
 * finishes the activity without setting a result code.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.base.R;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

public class VerifyPasswordActivity extends BaseActivity
{
    public static final String TAG = "VerifyPasswordActivity";

    /**
     * Dialog id given to showDialogTip and checked in onAlertDialogPositiveClick, so only the
     * set-password prompt launches the setup screen.
     */
    public static final int DIALOG_SET_PAY_PASSWORD = 10112233;

    /**
     * Result codes for the caller's onActivityResult: success, any failure code other than "-1",
     * and cancel, which covers both a cancelled fingerprint update and failure code "-1".
     */
    public static final int RESULT_VERIFY_SUCCESS = 10001;

    public static final int RESULT_VERIFY_FAIL = 10002;

    public static final int RESULT_VERIFY_CANCEL = 10003;

    private void checkPayPassword()
    {
        LogC.info("VerifyPasswordActivity", "showPayPass CommonBaseActivity", false);
        // Read before the branch and kept final so the anonymous callback below can capture it
        // when it opens the verification screen.
        final String userId = AccountManager.getInstance().getUserId2();
        // Pay password already set: verify it; otherwise prompt the user to set one.
        if (NFCPreferences.getInstance(this).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)){
            // The verification screen opens only from call(); if the fingerprint update reports
            // cancel, the activity ends with RESULT_VERIFY_CANCEL and no verification is
            // attempted.
            getMserver().updateAllFinger(new OriginalMethodCallback()
            {
                @Override
                public void call()
                {
                    LogC.info("VerifyPasswordActivity", "showVerifyPayPass", false);
                    showVerifyPayPass(userId, "", true, true,
                            0);
                }

                @Override
                public void cancel()
                {
                    LogC.info("VerifyPasswordActivity", "updateAllFinger cancel.",
                            false);
                    VerifyPasswordActivity.this.setResult(RESULT_VERIFY_CANCEL);
                    VerifyPasswordActivity.this.finish();

                }
            });
        }
        else
        {
            // Alert user that should set pay pass.
            showDialogTip(DIALOG_SET_PAY_PASSWORD,
                    getResources().getString(R.string.pay_pass_set_title),
                    getResources().getString(R.string.pay_pass_set_tip),
                    getResources().getString(R.string.go_settings),
                    getResources().getString(R.string.cancel), false);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogC.debug(TAG, "VerifyPasswordActivity onCreate", false);

        SecureKeyboardUtil.applySecureKeyboard(this);
        super.onCreate(savedInstanceState);
        UIUtil.setStatusBarAndBackgroundColor(this, 0);
        // Runs last, after super.onCreate, because it relies on BaseActivity services such as
        // getMserver and showDialogTip.
        checkPayPassword();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onAlertDialogNegativeClick(int id)
    {
        super.onAlertDialogNegativeClick(id);
        // Finishes without setResult, so the caller gets Android's default RESULT_CANCELED rather
        // than RESULT_VERIFY_CANCEL.
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int id)
    {

        // Only the set-password dialog starts the setup flow; for any other id this only logs, and
        // both paths then finish with no result code set.
        if (id == DIALOG_SET_PAY_PASSWORD)
        {

            InitParams params = InitParams.createForPackage(getApplicationContext().getPackageName());

            // The merchant key is the signed-in account's user id, taken from getAccountInfo2()
            // here, whereas checkPayPassword reads getUserId2().
            params.setMerchantKey(AccountManager.getInstance().getAccountInfo2().getUserId());

            SafeIntent intent = new SafeIntent(new Intent(mContext, GuideSetPayPasswordActivity.class));

            // The init params reach GuideSetPayPasswordActivity encrypted inside the intent extras
            // instead of as plain fields.
            ParamsEncryptUtil.putEncryptedInitParams(intent,params);

            startActivity(intent);

        }
        else
        {
            LogHuaweiCard.info(TAG, "onAlertDialogPositiveClick do nothing", false);
        }
        super.onAlertDialogPositiveClick(id);
        finish();
    }

    @Override
    public void onPause()
    {
        // Dismisses any progress indicator when the activity leaves the foreground, so it is not
        // left showing over the next screen.
        cancelProgress();
        super.onPause();
    }

    @Override
    public void onPayPassVerifyFail(String failCode,
            VerifyPwdOrQuizResponse response)
    {
        super.onPayPassVerifyFail(failCode, response);
        LogC.info("VerifyPasswordActivity",
                "Pass verify failed. the errorcode is " + failCode, false);
        // Failure code "-1" is treated as a user cancel; every other code, for example "1", gives
        // RESULT_VERIFY_FAIL.
        if (failCode.equals("-1"))
        {
            setResult(RESULT_VERIFY_CANCEL);
        }
        else
        {
            setResult(RESULT_VERIFY_FAIL);
        }
        finish();
    }

    @Override
    public void onPayPassVerifySuccess(String operType, int operSubType)
    {
        super.onPayPassVerifySuccess(operType, operSubType);
        LogC.info("VerifyPasswordActivity", "Pass verify success.", false);
        // The result is set before finish() so that the caller receives it.
        setResult(RESULT_VERIFY_SUCCESS);
        finish();
    }
}
