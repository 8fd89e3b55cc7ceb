/*
 * Asks for the payment password after a certificate row is chosen and hands the outcome to the
 * CertificatePageCallBack held by CertificateManager. onCreate reads the row position from the
 * intent, then takes one of three paths. If a password exists, it verifies it; if not and the
 * device is online, it shows a dialog offering to set one; otherwise it shows a no-network toast.
 * A string-based verification success reports true with the position and a failure reports false,
 * and both then finish the activity. The dialog's positive button opens
 * GuideSetPayPasswordActivity; its negative button only finishes.
 */
package com.huawei.wallet.df.idcard.certificate;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.model.PayParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

/**
 * 校验支付密码后回调所选证件
 */
public class CertificatePageActivity extends BasePayActivity {
    /**
     * Dialog id that matches the button callbacks to the set-password dialog.
     */
    private static final int DIALOG_NOT_PAYMENT_PASSWORD_SET = 101122;
    private static final int REQUEST_PASSWORD = 311;
    private static final String TAG = "CertificatePageActivity";
    private CertificatePageCallBack certificatePageCallBack;
    /**
     * Row index sent by CertificateAdapter; it stays -1 when the intent has no "position" extra,
     * and that -1 then goes to the callback.
     */
    private int position = -1;
    private String walletProcessStartTimestamp = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.position = new SafeIntent(getIntent()).getIntExtra("position", -1);
        // A password counts as set if SecureUtil reports one for the signed-in user id, or if the
        // stored SET_PAY_PSD preference is true.
        boolean z = false;
        if (SecureUtil.hasPayPassSetted(AccountManager.getInstance().getAccountInfo2().getUserId())) {
            z = true;
        } else {
            if (NFCPreferences.getInstance(getApplicationContext()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
                z = true;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("onCreate: isHasPass==");
        sb.append(z);
        LogC.info(TAG, sb.toString());
        if (z) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds InitParams for this package, with the user id as merchant key,
                    // whenever there are none or the key is missing, because both the check and
                    // the verify dialog use that key.
                    if (CertificatePageActivity.this.mInitParams == null || CertificatePageActivity.this.mInitParams.getMerchantKey() == null) {
                        CertificatePageActivity certificatePageActivity = CertificatePageActivity.this;
                        certificatePageActivity.mInitParams = InitParams.createForPackage(certificatePageActivity.getApplicationContext().getPackageName());
                        CertificatePageActivity.this.mInitParams.setMerchantKey(AccountManager.getInstance().getAccountInfo2().getUserId());
                    }
                    String merchantKey = CertificatePageActivity.this.mInitParams.getMerchantKey();
                    // Rechecks against the merchant key: verifies the password when one is set,
                    // otherwise opens the set-password guide for a result under request code 311.
                    if (SecureUtil.hasPayPassSetted(merchantKey)) {
                        CertificatePageActivity.this.showVerifyPayPass(merchantKey, "", true, true, 0);
                    } else {
                        SecureUtil.jumpToGuideSetPwdForResult(CertificatePageActivity.this, merchantKey, CertificatePageActivity.this.mInitParams, 311);
                    }
                }
            });
        } else if (NetworkUtil.isNetworkConnected(this)) {
            showDialogTip(DIALOG_NOT_PAYMENT_PASSWORD_SET, getResources().getString(R.string.pay_pass_set_title), getResources().getString(R.string.pay_pass_set_tip), getResources().getString(R.string.go_settings), getResources().getString(R.string.hwpay_cancel), false);
        } else {
            // No toast once the activity is finishing or destroyed; this return also skips
            // registering the callback below.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            SecureKeyboardUtil.showToast(this, getResources().getString(R.string.error_no_network_failed));
        }
        // Takes the callback stored in CertificateManager; the result methods check it for null
        // before using it.
        setCertificatePageCallBack(CertificateManager.getCertificatePageCallBack());
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
        if (i == DIALOG_NOT_PAYMENT_PASSWORD_SET) {
            PayParams payParams = this.mInitParams;
            // Defaults InitParams the same way as onCreate, so the guide activity gets a merchant
            // key.
            if (payParams == null || payParams.getMerchantKey() == null) {
                this.mInitParams = InitParams.createForPackage(getApplicationContext().getPackageName());
                this.mInitParams.setMerchantKey(AccountManager.getInstance().getAccountInfo2().getUserId());
            }
            SafeIntent safeIntent = new SafeIntent(new Intent(this.mContext, GuideSetPayPasswordActivity.class));
            // Init params are added encrypted by ParamsEncryptUtil; the second-check flag follows
            // whether an NFC account is logged in, and the timestamp is sent as held, which in
            // this class is only ever "".
            ParamsEncryptUtil.putEncryptedInitParams(safeIntent, this.mInitParams);
            safeIntent.putExtra("is_need_second_check", NFCAccountManager.isAccountLoggedIn(this));
            safeIntent.putExtra("wallet_process_start_timestamp", this.walletProcessStartTimestamp);
            SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 21940);
        }
        super.onAlertDialogPositiveClick(i);
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        // Cancelling the set-password dialog closes the activity without calling the callback.
        if (i == DIALOG_NOT_PAYMENT_PASSWORD_SET) {
            LogC.info(TAG, "onAlertDialogNegativeClick: ");
            finish();
        }
        super.onAlertDialogNegativeClick(i);
    }

    @Override
    public void onPayPassVerifySuccess(VerifyPwdOrQuizResponse verifyPwdOrQuizResponse, int i) {
        super.onPayPassVerifySuccess(verifyPwdOrQuizResponse, i);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
        CertificatePageCallBack certificatePageCallBack2 = this.certificatePageCallBack;
        if (certificatePageCallBack2 != null) {
            certificatePageCallBack2.certificateResultCallBack(false, this.position);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        super.onPayPassVerifySuccess(str, i);
        CertificatePageCallBack certificatePageCallBack2 = this.certificatePageCallBack;
        if (certificatePageCallBack2 != null) {
            certificatePageCallBack2.certificateResultCallBack(true, this.position);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    public void setCertificatePageCallBack(CertificatePageCallBack certificatePageCallBack2) {
        this.certificatePageCallBack = certificatePageCallBack2;
    }
}
