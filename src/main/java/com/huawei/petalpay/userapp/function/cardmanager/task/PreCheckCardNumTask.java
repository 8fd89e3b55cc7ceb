/*
 * Runs a card-number pre-check in two network steps: fetch a transport public key through
 * CommonPwdServiceImp, then send the request through CardManagerServiceImp. Before the second
 * step, it encrypts the request's account number with a fresh SM4 session key and wraps that key
 * with SM2 under the fetched public key. When the key request's result code is not "000000",
 * genKeyCallback gets the key response. Otherwise resultCallback gets the pre-check response, or a
 * system-error response if the key is empty or the service returns null.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreCheckCardNumRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreCheckCardNumResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 卡号检测交易任务类
 *
 */
public class PreCheckCardNumTask implements PetalPayRunnable {
    private static final String TAG = "PreCheckCardNumTask";

    private Context context;

    private PreCheckCardNumRequest request;

    /**
     * Receives the key response only when key generation fails the "000000" check; may be null,
     * and then that outcome is only logged.
     */
    private ResultCall<GenTransKeyResp> genKeyCallback;

    /**
     * Receives the pre-check response or its system-error substitute; may be null.
     */
    private ResultCall<PreCheckCardNumResponse> resultCallback;

    /**
     * Only stores references; all key, crypto and network work happens in run.
     */
    public PreCheckCardNumTask(Context context, PreCheckCardNumRequest request,
        ResultCall<GenTransKeyResp> genKeyCallback, ResultCall<PreCheckCardNumResponse> resultCallback) {
        this.context = context;
        this.request = request;
        this.genKeyCallback = genKeyCallback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PreCheckCardNumTask start.", false);
        CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(this.context);
        GenTransKeyResp genKeyResp = commonPwdServiceImp.genTranskey(new GenTransKeyReq());
        // Starts as the key response so the failure branch can hand it back as is; it is reused
        // for the pre-check reply.
        BaseResponse response = genKeyResp;
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            if (!TextUtils.isEmpty(genKeyResp.getPublicKey())) {
                String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
                // The request is changed in place, so after this line it holds ciphertext instead
                // of the caller's plain account number.
                this.request.setAccountNo(SmCryptoUtil.encryptWithSm4(sessionKey,
                    this.request.getAccountNo()));
                // The plain SM4 key stays in this method; only its SM2-wrapped form is sent with
                // the request.
                String encryptedSessionKey = SmCryptoUtil.encryptWithSm2(genKeyResp.getPublicKey(),
                    sessionKey);
                CardManagerServiceImp cardManagerServiceImp = new CardManagerServiceImp(
                    this.context);
                response = cardManagerServiceImp.preCheckCardNum(this.request,
                    encryptedSessionKey);
            } else {
                // An empty public key skips the pre-check call and is treated like a null service
                // reply, so the caller sees a system error and not the key response.
                response = null;
            }
            if (response == null) {
                LogPetalPay.info(TAG, "PreCheckCardNumTask response failed", false);
                // Builds the system-error reply on a fresh PreCheckCardNumResponse so
                // resultCallback gets an object of the expected type.
                response = BaseResponse.initWithSystemError(new PreCheckCardNumResponse());
            }
            if (this.resultCallback != null) {
                this.resultCallback.onResult((PreCheckCardNumResponse) response);
            }
        } else {
            LogPetalPay.info(TAG, "GenTransKey response failed", false);
            if (this.genKeyCallback != null) {
                this.genKeyCallback.onResult((GenTransKeyResp) response);
            }
        }
        LogPetalPay.info(TAG, "PreCheckCardNumTask end.", false);
    }
}
