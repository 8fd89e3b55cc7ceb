/*
 * Queries promotion data for binding a card. It first fetches a transport public key, then derives
 * two session keys from a fresh SM4 key through GetSecurityRanCodeTask.getXorSessionKeys. It
 * encrypts the account number with the first key, wraps the second with SM2, and sends both
 * through CardManagerServiceImp.queryPromotionBindCard. A key result code other than "000000" goes
 * to genKeyCallback. Otherwise resultCallback gets the query reply, or a system-error response
 * that is also reported as a failure to DevOpsBiUtil.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PromotionBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 营销绑卡查询任务类
 *
 */
public class PromotionBindCardTask implements PetalPayRunnable {
    private static final String TAG = "PromotionBindCardTask";

    private Context context;

    private PromotionBindCardRequest request;

    /**
     * Gets the query reply or its system-error substitute; may be null.
     */
    private ResultCall<PromotionBindCardResponse> resultCallback;

    /**
     * Gets the key response only when its result code is not "000000"; may be null.
     */
    private ResultCall<GenTransKeyResp> genKeyCallback;

    /**
     * Unlike the other card tasks, the result callback comes before the key callback here, so
     * callers must pass them in this order.
     */
    public PromotionBindCardTask(Context context, PromotionBindCardRequest request,
        ResultCall<PromotionBindCardResponse> resultCallback,
        ResultCall<GenTransKeyResp> genKeyCallback) {
        this.context = context;
        this.request = request;
        this.resultCallback = resultCallback;
        this.genKeyCallback = genKeyCallback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PromotionBindCardTask start.", false);
        CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(this.context);
        GenTransKeyResp genKeyResp = commonPwdServiceImp.genTranskey(new GenTransKeyReq());
        // Holds the key response first so the failure branch can return it as is, then the query
        // reply.
        BaseResponse response = genKeyResp;
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            // Both a public key and an account number are required. An empty account number skips
            // the query and ends as a system error, just like an empty key.
            if (!TextUtils.isEmpty(genKeyResp.getPublicKey())
                && !TextUtils.isEmpty(this.request.getAccountNo())) {
                String preSessionKey = SmCryptoUtil.genSessionKeyForSm4();
                // Index 0 of the returned array encrypts the account number, and index 1 is the
                // key sent under SM2.
                String[] xorKeys = new GetSecurityRanCodeTask().
                    getXorSessionKeys(this.context, preSessionKey);
                String sessionKey = xorKeys[0];
                // Changes the caller's request in place, so the account number is ciphertext after
                // run.
                this.request.setAccountNo(SmCryptoUtil.encryptWithSm4(sessionKey,
                    this.request.getAccountNo()));
                String newSessionKey = xorKeys[1];
                String encryptedSessionKey = SmCryptoUtil.encryptWithSm2(genKeyResp.getPublicKey(),
                    newSessionKey);
                CardManagerServiceImp cardManagerServiceImp = new CardManagerServiceImp(
                    this.context);
                // The reply from this call decides whether the failure branch below runs.
                response = cardManagerServiceImp.queryPromotionBindCard(this.request,
                    encryptedSessionKey);
            } else {
                // Marks the case of a missing key or account number as a failed reply.
                response = null;
            }
            if (response == null) {
                LogPetalPay.warn(TAG, "PromotionBindCardTask response failed", false);
                response = BaseResponse.initWithSystemError(new PromotionBindCardResponse());
                // Fires for an empty key, an empty account number or a null reply. It does not
                // fire when key generation itself fails, which goes to genKeyCallback instead.
                DevOpsBiUtil.reportFail("Wallet_PetalPay_046", "Wallet_PetalPay_046003");
            }
            if (this.resultCallback != null) {
                this.resultCallback.onResult((PromotionBindCardResponse) response);
            }
        } else {
            LogPetalPay.warn(TAG, "PromotionBindCardTask -> GenTransKey response failed", false);
            if (this.genKeyCallback != null) {
                // The key response is passed back as received, with no system-error wrapping.
                this.genKeyCallback.onResult((GenTransKeyResp) response);
            }
        }
        LogPetalPay.info(TAG, "PromotionBindCardTask end.", false);
    }
}
