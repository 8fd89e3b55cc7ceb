/*
 * Registers the user and binds a card in one server call. It adds UCS signing data to the request,
 * encrypts the transaction password with a fresh SM4 session key, encrypts that session key with
 * an SM2 public key, and sends the request. The public key comes from the account manager, or from
 * a genTranskey call when the stored key is empty. A failed genTranskey reply goes to
 * transKeyCallback; the other outcomes, including an empty key or a null server reply, go to
 * callback as a BindCardResponse.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionConfig;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindAndRigisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.model.RegisterUcsResp;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.util.UcsHelper;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 注册并绑卡
 *
 */
public class BindCardAndRegisterTask implements PetalPayRunnable {
    private static final String TAG = "BindCardAndRegisterTask";

    private Context context;
    private BindAndRigisterRequest request;
    /**
     * Receives the genTranskey reply only when the fallback key request fails; in that case
     * callback is not called. May be null.
     */
    private ResultCall<GenTransKeyResp> transKeyCallback;
    /**
     * Receives the final bind result, or the "-90" result when no public key is available; may be
     * null, in which case results are dropped.
     */
    private ResultCall<BindCardResponse> callback;


    public BindCardAndRegisterTask(Context mContext, BindAndRigisterRequest request,
        ResultCall<GenTransKeyResp> transKeyCallback, ResultCall<BindCardResponse> callback) {
        this.context = mContext;
        this.request = request;
        this.transKeyCallback = transKeyCallback;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "BindCardAndRegisterTask start.", false);
        //刷新营销开关
        PromotionConfig.refreshConfig();

        // UCS data is derived from the request's app public key, so that key must already be set
        // on the request before run.
        RegisterUcsResp ucsInfo = UcsHelper.getInstance().getRegisterUcsInfo(context, request.getAppPublicKey());
        request.setUcsSignData(ucsInfo.getUcsSignData());
        request.setAppUcsAuth(ucsInfo.getAppUcsAuth());
        request.setAccessKey(ucsInfo.getAccessKey());

        // The same session key encrypts the password here and is then SM2-encrypted below and sent
        // with the request, so both steps must use this one value.
        String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
        // With no password the field is left unchanged, but the session key is still generated and
        // sent.
        if (!StringUtil.isEmpty(request.getTransPwd(), true)) {
            String encryptPwd = SmCryptoUtil.encryptWithSm4(sessionKey, request.getTransPwd());
            request.setTransPwd(encryptPwd);
        }

        // The stored key is used when present; the network key request happens only as a fallback.
        String publicKey = PetalPayAccountManager.getInstance(context).getAuthorizePublicKey();
        if (StringUtil.isEmpty(publicKey, true)) {
            LogPetalPay.warn(TAG, "BindCardAndRegisterTask --> authorizePublicKey is empty.", false);
            GenTransKeyResp resp = new CommonPwdServiceImp(context).genTranskey(new GenTransKeyReq());
            // Only "000000" counts as success; any other code ends the run with the raw reply
            // passed to transKeyCallback.
            if (!TextUtils.equals(resp.getResultCode(), "000000")) {
                LogPetalPay.warn(TAG, "GenTransKey response failed", false);
                if (transKeyCallback != null) {
                    transKeyCallback.onResult(resp);
                }
                return;
            }
            publicKey = resp.getPublicKey();
        }
        // Also catches a successful genTranskey reply whose public key is empty, which is reported
        // through callback as "-90" with the system error text.
        if (StringUtil.isEmpty(publicKey, true)){
            LogPetalPay.warn(TAG, "BindCardAndRegisterTask --> publicKey is empty.", false);
            BindCardResponse res = new BindCardResponse();
            res.setResultCode("-90");
            res.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
            if (callback != null){
                callback.onResult(res);
            }
            return;
        }

        String encryptSessionKey = SmCryptoUtil.encryptWithSm2(publicKey, sessionKey);

        CardManagerServiceImp service = new CardManagerServiceImp(context);
        BindCardResponse bindCardResponse = service.bindCardAndRegisterUser(request, encryptSessionKey);
        // A null reply is replaced with a system-error response, so callback is never handed null.
        if (bindCardResponse == null) {
            LogPetalPay.warn(TAG, "BindCardAndRegisterTask response failed", false);
            bindCardResponse = BaseResponse.initWithSystemError(new BindCardResponse());
        }

        if (callback != null) {
            callback.onResult(bindCardResponse);
        }

        LogPetalPay.info(TAG, "BindCardAndRegisterTask end.", false);
    }
}
