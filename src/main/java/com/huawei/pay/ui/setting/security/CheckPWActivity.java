/*
 * Runs a payment-password check and reports the outcome to the caller through the "result" extra.
 * It needs a signed-in user id. When face payment is enabled and the device supports face
 * recognition, camera permission is requested first, and only when it is granted does the flow
 * continue to verifyPayPass. Without face support, verifyPayPass is called directly. verifyPayPass
 * needs a network connection. It either shows the password prompt or sends the user to set a
 * password first. The verify callbacks then set the activity result and finish.
 */
package com.huawei.pay.ui.setting.security;

import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class CheckPWActivity extends BaseActivity {
    /**
     * Same value as the literal 311 that verifyPayPass passes when it opens the set-password
     * guide.
     */
    public static final int REQUEST_CODE_SET_PAY_PWD = 311;
    public static final int REQUEST_CODE_VERIFY_PASS = 101122;
    /**
     * Intent extra key: true on a successful verification, false on a failed one.
     */
    public static final java.lang.String RESULT_KEY = "result";
    public static final java.lang.String LOG_TAG = "CheckPWActivity";
    /**
     * Rebuilt for the current package and user on each verifyPayPass call that has a network
     * connection.
     */
    public InitParams initParams;
    public java.lang.String userId;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Secure window and secure keyboard are set before any branch runs, so the password prompt
        // is covered on every path.
        HwSecureScreen.getInstance().setSecure(getWindow(), true);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        this.userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        // With no user id, neither permission nor verification starts and the activity finishes
        // here without setting a result.
        if (android.text.TextUtils.isEmpty(this.userId)) {
            LogC.info(LOG_TAG, "check passWord userId is null", false);
            finish();
        } else if (WalletInfoManager.canPayByFaceOrSp(this.userId, false) && FaceManager.getInstance(this.mContext).isFaceSupported()) {
            LogC.info(LOG_TAG, "check passWord user face", false);
            requestCameraPermission();
        } else {
            LogC.info(LOG_TAG, "check passWord user no face", false);
            verifyPayPass();
        }
    }

    public final void requestCameraPermission() {
        // The grant results arrive as an int array in the same order as the requested permissions,
        // here only the camera.
        PermissionsManager.getInstance().requestPermissions(grantResults -> onCameraPermissionResult(grantResults), this, "android.permission.CAMERA");
    }

    @Override
    public void onPayPassVerifySuccess(java.lang.String pwdValue, int payPwdFrom) {
        super.onPayPassVerifySuccess(pwdValue, payPwdFrom);
        android.content.Intent data = new android.content.Intent();
        data.putExtra(RESULT_KEY, true);
        setResult(RESULT_OK, data);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onPayPassVerifySuccess(VerifyPwdOrQuizResponse responseBodyResult, int payPwdFrom) {
        super.onPayPassVerifySuccess(responseBodyResult, payPwdFrom);
        android.content.Intent data = new android.content.Intent();
        data.putExtra(RESULT_KEY, true);
        setResult(RESULT_OK, data);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onPayPassVerifyFail(java.lang.String pwdValue, VerifyPwdOrQuizResponse responseBodyResult) {
        super.onPayPassVerifyFail(pwdValue, responseBodyResult);
        android.content.Intent data = new android.content.Intent();
        data.putExtra(RESULT_KEY, false);
        setResult(RESULT_CANCELED, data);
        if (!isFinishing()) {
            finish();
        }
    }

    public final void verifyPayPass() {
        boolean isHasPass = true;
        // With no connection, control falls through to finish() below and no result is set.
        if (NetworkUtil.isNetworkConnected(this)) {
            if (!SecureUtil.hasPayPassSetted(AccountManager.getInstance().getCurrentUserId(this))) {
                // Fall back to the locally stored flag when the account reports no pay password.
                if (!NFCPreferences.getInstance(getApplicationContext()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
                    isHasPass = false;
                }
            }
            // isHasPass is false only when both the account check and the stored flag report no
            // pay password.
            LogC.debug(LOG_TAG, "checkPw: isHasPass==" + isHasPass);
            this.initParams = InitParams.createForPackage(getApplicationContext().getPackageName());
            this.initParams.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
            java.lang.String cardId = this.initParams.getAccountId();
            if (isHasPass) {
                showVerifyPayPass(cardId, "", true, true, 0);
                return;
            } else {
                LogC.debug(LOG_TAG, "judgeJumpToGuideSetPwdActivity");
                // The user id and params go to the guide so that it sets the password for the same
                // account.
                SecureUtil.jumpToGuideSetPwdForResult(this, AccountManager.getInstance().getCurrentUserId(this), this.initParams, 311);
                return;
            }
        }
        finish();
    }

    @Override
    public boolean setWindowBackground() {
        // Returning false skips the base class window background.
        return false;
    }

    public final void onCameraPermissionResult(int[] result) {
        // A null or empty array counts as a denial, the same as a refused grant.
        if (result == null || result.length <= 0) {
            LogC.info(LOG_TAG, "check passWord apply camera permission rej", false);
            finish();
            return;
        }
        for (int i = 0; i < result.length; i++) {
            // 0 is PackageManager.PERMISSION_GRANTED; any other entry finishes without verifying.
            if (result[i] != 0) {
                LogC.info(LOG_TAG, "check passWord apply camera permission rej", false);
                finish();
                return;
            }
        }
        LogC.info(LOG_TAG, "check passWord by face", false);
        verifyPayPass();
    }
}
