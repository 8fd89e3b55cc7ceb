/*
 * Verifies card-holder details before a payment-password reset. It fetches a transport public key
 * and derives two session keys from a fresh SM4 key through
 * GetSecurityRanCodeTask.getXorSessionKeys. It encrypts each non-empty personal field of the
 * request with the first key, wraps the second with SM2, and posts both through
 * CommonPwdServiceImp.verifyPreBindCard. A key result code other than "000000" goes to
 * genKeyCallback. Otherwise resultCallback gets the verify reply, or a system-error PreResetResp
 * when the key is empty or the service returns null.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PreResetReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PreResetResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 重置支付密码任务类
 *
 */
public class PreResetPayPwdTask implements PetalPayRunnable {
    private static final String TAG = "PreBindWithPetalPayAtTask";

    private Context context;

    private PreResetReq request;

    /**
     * Gets the key response only when its result code is not "000000"; may be null.
     */
    private ResultCall<GenTransKeyResp> genKeyCallback;

    /**
     * Gets the verify reply or its system-error substitute; may be null.
     */
    private ResultCall<PreResetResp> resultCallback;

    public PreResetPayPwdTask(Context context, PreResetReq request,
        ResultCall<GenTransKeyResp> genKeyCallback, ResultCall<PreResetResp> resultCallback) {
        this.context = context;
        this.request = request;
        this.genKeyCallback = genKeyCallback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PreResetPayPwdTask start.", false);
        CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(this.context);
        GenTransKeyResp genKeyResp = commonPwdServiceImp.genTranskey(new GenTransKeyReq());
        // Holds the key response first so the failure branch can return it unchanged, then the
        // verify reply.
        BaseResponse response = genKeyResp;
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            if (!TextUtils.isEmpty(genKeyResp.getPublicKey())) {
                String preSessionKey = SmCryptoUtil.genSessionKeyForSm4();
                // Index 0 of the returned array encrypts the fields here, and index 1 is the key
                // wrapped with SM2 and sent to the server.
                String[] xorKeys = new GetSecurityRanCodeTask().
                    getXorSessionKeys(this.context, preSessionKey);
                String sessionKey = xorKeys[0];
                // Each field is encrypted only when non-empty, so a null or empty field is sent as
                // it was and never becomes ciphertext of an empty string.
                if (!TextUtils.isEmpty(this.request.getAccountNo())) {
                    this.request.setAccountNo(SmCryptoUtil.encryptWithSm4(sessionKey,
                        this.request.getAccountNo()));
                }
                if (!TextUtils.isEmpty(this.request.getAccountName())) {
                    this.request.setAccountName(SmCryptoUtil.encryptWithSm4(sessionKey,
                        this.request.getAccountName()));
                }
                // The fields are rewritten in place on the caller's request object, so it holds
                // ciphertext once run returns.
                if (!TextUtils.isEmpty(this.request.getIdNo())) {
                    this.request.setIdNo(SmCryptoUtil.encryptWithSm4(sessionKey,
                        this.request.getIdNo()));
                }
                if (!TextUtils.isEmpty(this.request.getMobileNo())) {
                    this.request.setMobileNo(SmCryptoUtil.encryptWithSm4(sessionKey,
                        this.request.getMobileNo()));
                }
                if (!TextUtils.isEmpty(this.request.getExpireDate())) {
                    this.request.setExpireDate(SmCryptoUtil.encryptWithSm4(sessionKey,
                        this.request.getExpireDate()));
                }
                // Example: a request with only account number and mobile number set gets just
                // those two fields encrypted; the other four remain empty.
                if (!TextUtils.isEmpty(this.request.getCvnNo())) {
                    this.request.setCvnNo(SmCryptoUtil.encryptWithSm4(sessionKey,
                        this.request.getCvnNo()));
                }
                String newSessionKey = xorKeys[1];
                // The public key was checked non-empty above, so the SM2 wrap always has a key to
                // use.
                String encryptedSessionKey = SmCryptoUtil.encryptWithSm2(genKeyResp.getPublicKey(),
                    newSessionKey);
                // The request, now carrying encrypted fields, is posted with the wrapped key; the
                // reply becomes the value handed to resultCallback.
                response = new CommonPwdServiceImp(this.context).verifyPreBindCard(
                    this.request, encryptedSessionKey);
            } else {
                // An empty public key skips the verify call and falls into the same system-error
                // path as a null reply.
                response = null;
            }
            if (response == null) {
                LogPetalPay.info(TAG, "PreBindWithHwAtTask response failed", false);
                // Fills a fresh PreResetResp as a system error so resultCallback gets an object of
                // the expected type.
                response = BaseResponse.initWithSystemError(new PreResetResp());
            }
            if (this.resultCallback != null) {
                this.resultCallback.onResult((PreResetResp) response);
            }
        } else {
            LogPetalPay.info(TAG, "GenTransKey response failed", false);
            if (this.genKeyCallback != null) {
                this.genKeyCallback.onResult((GenTransKeyResp) response);
            }
        }
        LogPetalPay.info(TAG, "PreResetPayPwdTask end.", false);
    }
}
