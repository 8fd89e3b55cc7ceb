/*
 * Prepares a card unfreeze. It fetches a transport public key and derives two session keys from a
 * fresh SM4 key through GetSecurityRanCodeTask.getXorSessionKeys. PetalPayCardUtil encrypts the
 * PreBindCardRequest with the first key, the second is wrapped with SM2, and both go to
 * CardManagerServiceImp.preUnfreeze. If the key request's result code is not "000000",
 * genKeyCallback gets the key response. Otherwise resultCallback gets the unfreeze reply, or a
 * system-error PreUnfreezeResponse when the key is empty or the service returns null.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreUnfreezeResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 解冻任务类
 *
 */
public class PreUnfreezeTask implements PetalPayRunnable {
    private static final String TAG = "PreUnfreezeTask";

    private Context context;

    private PreBindCardRequest request;

    /**
     * Called with the key response only when its result code is not "000000"; may be null.
     */
    private ResultCall<GenTransKeyResp> genKeyCallback;

    /**
     * Called with the unfreeze reply or its system-error substitute; may be null.
     */
    private ResultCall<PreUnfreezeResponse> resultCallback;

    public PreUnfreezeTask(Context context, PreBindCardRequest request,
        ResultCall<GenTransKeyResp> genKeyCallback, ResultCall<PreUnfreezeResponse> resultCallback) {
        this.context = context;
        this.request = request;
        this.genKeyCallback = genKeyCallback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PreUnfreezeTask start.", false);
        CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(this.context);
        GenTransKeyResp genKeyResp = commonPwdServiceImp.genTranskey(new GenTransKeyReq());
        // Holds the key response first so the failure branch can return it unchanged, then the
        // unfreeze reply.
        BaseResponse response = genKeyResp;
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            if (!TextUtils.isEmpty(genKeyResp.getPublicKey())) {
                String preSessionKey = SmCryptoUtil.genSessionKeyForSm4();
                // Index 0 of the result encrypts the request and index 1 is the key sent to the
                // server under SM2.
                String[] xorKeys = new GetSecurityRanCodeTask().
                    getXorSessionKeys(this.context, preSessionKey);
                String sessionKey = xorKeys[0];
                // The helper's return value replaces the field, so later steps send whatever
                // object it returns.
                this.request =
                    PetalPayCardUtil.encryptPreBindCardRequest(this.request, sessionKey);
                String publicKey = genKeyResp.getPublicKey();
                String newSessionKey = xorKeys[1];
                // The public key comes from the same key response already checked non-empty, so
                // the wrap always has a key.
                String encryptedSessionKey = SmCryptoUtil.encryptWithSm2(publicKey, newSessionKey);
                CardManagerServiceImp cardManagerServiceImp = new CardManagerServiceImp(
                    this.context);
                // The wrapped key travels as a separate argument next to the encrypted request.
                response = cardManagerServiceImp.preUnfreeze(this.request,
                    encryptedSessionKey);
            } else {
                // An empty public key skips the unfreeze call and ends in the same system-error
                // path as a null reply.
                response = null;
            }
            if (response == null) {
                LogPetalPay.info(TAG, "PreUnfreezeTask response failed", false);
                // A fresh PreUnfreezeResponse is marked as a system error so resultCallback gets
                // the type it expects.
                response = BaseResponse.initWithSystemError(new PreUnfreezeResponse());
            }
            if (this.resultCallback != null) {
                this.resultCallback.onResult((PreUnfreezeResponse) response);
            }
        } else {
            LogPetalPay.info(TAG, "GenTransKey response failed", false);
            if (this.genKeyCallback != null) {
                this.genKeyCallback.onResult((GenTransKeyResp) response);
            }
        }
        LogPetalPay.info(TAG, "PreBindWithHwAtTask end.", false);
    }
}
