/*
 * Binds a card to the current account and reports the server's BindCardResponse through callback.
 * When the request carries a transaction password, a public key is fetched with genTranskey.
 * getXorSessionKeys turns a fresh SM4 session key into two values: the first encrypts the
 * password, and the second is SM2-encrypted with the public key and sent as the session key.
 * Without a password, nothing is fetched or encrypted and the request goes out unchanged.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionConfig;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 *
 * BindCardTask
 *
 */
public class BindCardTask implements PetalPayRunnable {
    private static final String TAG = "BindCardTask";

    private Context context;
    private BindCardRequest request;
    /**
     * May be null; results are then dropped.
     */
    private ResultCall<BindCardResponse> callback;


    public BindCardTask(Context context, BindCardRequest request, ResultCall<BindCardResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "BindCardTask start.", false);
        //刷新营销开关
        PromotionConfig.refreshConfig();
        // Stays "" when there is no password, so bindCard receives an empty session key in that
        // case.
        String encryptSessionKey = "";
        if (!TextUtils.isEmpty(request.getTransPwd())) {
            GenTransKeyReq keyReq = new GenTransKeyReq();
            GenTransKeyResp resp = new CommonPwdServiceImp(context.getApplicationContext()).genTranskey(keyReq);
            // Only the public key is checked, not the result code; an empty key ends the run with
            // a system error and nothing is sent.
            if (TextUtils.isEmpty(resp.getPublicKey())) {
                LogPetalPay.info(TAG, "BindCardTask genTranskey failed", false);
                if (callback != null) {
                    callback.onResult(BaseResponse.initWithSystemError(new BindCardResponse()));
                }
                return;
            }
            String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
            GetSecurityRanCodeTask getXor = new GetSecurityRanCodeTask();
            // The raw session key is not sent; element 0 encrypts the password and element 1 is
            // what the server receives under SM2.
            String[] ranCodeArray = getXor.getXorSessionKeys(context, sessionKey);
            String encryptPwd = SmCryptoUtil.encryptWithSm4(ranCodeArray[0], request.getTransPwd());
            encryptSessionKey = SmCryptoUtil.encryptWithSm2(resp.getPublicKey(), ranCodeArray[1]);
            // The password is overwritten in place with its ciphertext, so the same request object
            // should not be run through this task twice.
            request.setTransPwd(encryptPwd);
        }
        CardManagerServiceImp service = new CardManagerServiceImp(context);
        BindCardResponse bindCardResponse = service.bindCard(request, encryptSessionKey);
        // A null reply becomes a system-error response, so callback always gets an object.
        if (bindCardResponse == null) {
            LogPetalPay.info(TAG, "BindCardAndRegisterTask response failed", false);
            bindCardResponse = BaseResponse.initWithSystemError(new BindCardResponse());
        }

        if (callback != null) {
            callback.onResult(bindCardResponse);
        }

        LogPetalPay.info(TAG, "BindCardTask end.", false);
    }
}
