/*
 * Wraps password-related server calls made through CommonPwdServiceImp: fetching a transkey,
 * querying the verify-fail count, verifying the payment password and checking an SMS code. Every
 * method except genTranskeySync submits its work to ThreadPoolManagerUtils.execute and reports
 * through a nullable callback from inside that task. genTranskeySync returns its response
 * directly. Verify paths never hand the callback a null response: they substitute one carrying
 * code CST900001 and a system-error string. The fail-count query instead routes a null or
 * non-success response to queryFail.
 */
package com.huawei.petalpay.usercommon.ui.passwords.helper;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.fragment.callback.PwdErrorCountCallback;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.callback.CommonPwdCallback;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.SmsCodeCheckReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.VerifyPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.VerifyFailCountResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.VerifyPayPwdResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * CommonPwdHelper
 */
public class CommonPayPwdHelper {
    private static final String TAG = "CommonPayPwdHelper";

    /**
     * genTranskey
     *
     * @param context context
     * @param callback callback
     */

    public static void genTranskey(final Context context, final CommonPwdCallback.GetTranskeyCallback callback) {
        // Returns right after submitting; the callback receives the response, which may be null,
        // from inside the task.
        ThreadPoolManagerUtils.execute(TAG, "genTranskey", () -> {
            LogPetalPay.info(TAG, "genTranskey start : ", false);
            GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(context).genTranskey(new GenTransKeyReq());
            if (callback != null) {
                callback.genTranskey(genTransKeyResp);
            }
            LogPetalPay.info(TAG, "genTranskey end", false);
        });
    }

    /**
     * genTranskeySync
     *
     * @param context context
     * @param isKyc isKyc
     * @return GenTransKeyResp
     */
    public static GenTransKeyResp genTranskeySync(Context context, boolean isKyc) {
        LogPetalPay.info(TAG, "genTranskey start : " + isKyc, false);
        GenTransKeyReq req = new GenTransKeyReq();
        // Runs on the caller's thread and passes isKyc through to the service overload. The
        // application context is used so the service holds no reference to the caller's context.
        GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(context.getApplicationContext()).genTranskey(req, isKyc);
        LogPetalPay.info(TAG, "genTranskey end", false);
        return genTransKeyResp;
    }

    /**
     * queryFailCountAndLockTime
     *
     * @param context context
     * @param errorCountCallback errorCountCallback
     */
    public static void queryFailCountAndLockTime(Context context, PwdErrorCountCallback errorCountCallback) {
        ThreadPoolManagerUtils.execute(TAG, "queryFailCount", () -> {
            LogPetalPay.info(TAG, "queryFailCount start", false);
            BaseRequest request = new BaseRequest();
            VerifyFailCountResponse verifyFailCountResponse = new CommonPwdServiceImp(context.getApplicationContext()).queryFailCount(request);

            String returnCode;
            String returnCodeDesc;
            // A null response becomes a placeholder with code -99 and desc UNKNOWN ERROR, so the
            // check below sends it to queryFail.
            if (verifyFailCountResponse != null) {
                returnCode = verifyFailCountResponse.getResultCode();
                returnCodeDesc = verifyFailCountResponse.getResultDesc();
            } else {
                verifyFailCountResponse = new VerifyFailCountResponse();
                returnCode = "-99";
                verifyFailCountResponse.setResultCode("-99");
                returnCodeDesc = "UNKNOWN ERROR";
            }

            // Only 000000 counts as success. Example: a server code of 100001 calls
            // queryFail("100001", desc), and a null response calls queryFail("-99", "UNKNOWN
            // ERROR").
            if (TextUtils.equals(returnCode, "000000")) {
                if (errorCountCallback != null) {
                    errorCountCallback.querySuccess(verifyFailCountResponse.getVerifyFailCount());
                }
            } else {
                if (errorCountCallback != null) {
                    errorCountCallback.queryFail(returnCode, returnCodeDesc);
                }
            }
            LogPetalPay.info(TAG, "queryFailCount end returnCode is " + returnCode, false);
        });
    }

    /**
     * verifyPayPwd
     *
     * @param context context
     * @param callback callback
     * @param confirmNewPwd confirmNewPwd
     * @param modifiedPwd modifiedPwd
     */
    public static void verifyPayPwd(Context context, CommonPwdCallback.VerifyPayPwdCallback callback, String confirmNewPwd, String modifiedPwd) {
        ThreadPoolManagerUtils.execute(TAG, "verifyPayPwd", () -> {
            LogPetalPay.info(TAG, "verifyPayPwd start", false);
            // A fresh transkey is fetched on every verification; its public key encrypts the
            // session key below.
            GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(context.getApplicationContext()).genTranskey(new GenTransKeyReq());
            // Builds a new SM4 session key and splits it through getXorSessionKeys into two parts.
            // keys[0] encrypts the password and keys[1] is what gets sent under SM2.
            String[] keys = new GetSecurityRanCodeTask().getXorSessionKeys(context, SmCryptoUtil.genSessionKeyForSm4());

            // Only confirmNewPwd is encrypted and sent; modifiedPwd plays no part in the request.
            String encryptPassword = SmCryptoUtil.encryptWithSm4(keys[0], confirmNewPwd);

            String encryptSessionKey = SmCryptoUtil.encryptWithSm2(genTransKeyResp.getPublicKey(), keys[1]);

            VerifyPayPwdResp verifyPayPwdResp = null;
            // The server is called only when both ciphertexts are non-empty. Otherwise
            // verifyPayPwdResp stays null and is replaced by the error response below.
            if (!TextUtils.isEmpty(encryptSessionKey) && !TextUtils.isEmpty(encryptPassword)) {
                VerifyPasswordReq verifyPasswordReq = new VerifyPasswordReq();
                verifyPasswordReq.setTransPwd(encryptPassword);
                // Verify mode 2 is fixed for this request; the encrypted session key travels as a
                // separate argument rather than inside the request object.
                verifyPasswordReq.setVerifyMode(2);
                verifyPayPwdResp = new CommonPwdServiceImp(context.getApplicationContext()).verifyPayPwd(verifyPasswordReq, encryptSessionKey);
            }

            // Covers both a skipped request and a null service result, so the callback always gets
            // a non-null response with code CST900001.
            if (verifyPayPwdResp == null) {
                verifyPayPwdResp = new VerifyPayPwdResp();
                verifyPayPwdResp.setResultCode("CST900001");
                verifyPayPwdResp.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
            }

            if (callback != null) {
                callback.verifyPayPwd(verifyPayPwdResp);
            }
            LogPetalPay.info(TAG, "verifyPayPwd end", false);
        });
    }

    /**
     * verifySmsCode
     *
     * @param context context
     * @param req req
     * @param callback callback
     */
    public static void verifySmsCode(Context context, SmsCodeCheckReq req, CommonPwdCallback.VerifySmsCodeCallback callback) {
        ThreadPoolManagerUtils.execute(TAG, "verifySmsCode", () -> {
            LogPetalPay.info(TAG, "verifyPreReset start", false);
            // The caller builds the request; it is passed to the service unchanged. The log tags
            // say verifyPreReset although the method is verifySmsCode.
            SmsCodeCheckResp smsCodeCheckResp = new CommonPwdServiceImp(context.getApplicationContext()).verifySMSCodeCheck(req);

            // A null service result is replaced with the same CST900001 system-error response used
            // by verifyPayPwd, so the callback never sees null.
            if (smsCodeCheckResp == null) {
                LogPetalPay.info(TAG, "verifyPreReset failed", false);
                smsCodeCheckResp = new SmsCodeCheckResp();
                smsCodeCheckResp.setResultCode("CST900001");
                smsCodeCheckResp.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
            }

            if (callback != null) {
                callback.verifySmsCode(smsCodeCheckResp);
            }
            LogPetalPay.info(TAG, "verifyPreReset end", false);
        });
    }
}
