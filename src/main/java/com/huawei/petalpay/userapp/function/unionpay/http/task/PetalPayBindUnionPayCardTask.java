/*
 * Binds a UnionPay bank card in the background. It first asks the password service for a
 * transaction key. If the result code is 000000 and a public key is present, it encrypts the
 * verification code and mobile number with a fresh SM4 session key, wraps that key with SM2, and
 * calls bindUnionPayCard. A failed key request goes to genTransKeyCallback with the raw key
 * response; otherwise bindCallback gets the bind answer, or a -99 system-error response when none
 * came back. Both callbacks are optional, and the request is rewritten in place.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.unionpay.http.request.BindUnionPayBankCardRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

public class PetalPayBindUnionPayCardTask implements PetalPayRunnable {

    private Context context;
    private BindUnionPayBankCardRequest request;
    /**
     * Gets the unconverted key response whenever its result code is not 000000; when null, the
     * failure is only logged.
     */
    private ResultCall<GenTransKeyResp> genTransKeyCallback;
    /**
     * Gets either the bind response or the locally built -99 fallback; when null, the result is
     * dropped.
     */
    private ResultCall<BindUnionPayBankCardResponse> bindCallback;

    /**
     * PetalPayBindUnionPayCardTask
     * @param context context
     * @param request request
     * @param genTransKeyCallback genTransKeyCallback
     * @param bindCallback bindCallback
     */
    public PetalPayBindUnionPayCardTask(Context context, BindUnionPayBankCardRequest request,
                                        ResultCall<GenTransKeyResp> genTransKeyCallback,
                                        ResultCall<BindUnionPayBankCardResponse> bindCallback) {
        this.context = context;
        this.request = request;
        this.genTransKeyCallback = genTransKeyCallback;
        this.bindCallback = bindCallback;
    }

    @Override
    public void run() {
        LogPetalPay.info("PetalPayBindUnionPayCardTask", "PetalPayBindUnionPayCardTask start.",
                false);

        CommonPwdServiceImp service = new CommonPwdServiceImp(context);
        GenTransKeyResp response = service.genTranskey(new GenTransKeyReq());
        BaseResponse baseResponse = response;
        // Any code other than 000000, including a null code, is treated as a key failure and
        // routed to the key callback.
        if (TextUtils.equals(baseResponse.getResultCode(), "000000")) {
            BindUnionPayBankCardResponse answer = null;
            // Without a public key nothing is encrypted or sent, so answer stays null and the
            // fallback below supplies the result.
            if (!TextUtils.isEmpty(response.getPublicKey())) {
                // Sensitive fields are SM4-encrypted; the SM2-encrypted session key is sent as auth session key
                String[] keys = new GetSecurityRanCodeTask().getXorSessionKeys(context,
                        SmCryptoUtil.genSessionKeyForSm4());
                // The key split matches the sign task: keys[0] encrypts fields with SM4, and empty
                // fields stay as they are. The request is overwritten in place, so this task must
                // run only once per request object.
                if (!TextUtils.isEmpty(request.getVerifyCode())) {
                    request.setVerifyCode(SmCryptoUtil.encryptWithSm4(keys[0], request.getVerifyCode()));
                }

                if (!TextUtils.isEmpty(request.getMobileNo())) {
                    request.setMobileNo(SmCryptoUtil.encryptWithSm4(keys[0], request.getMobileNo()));
                }

                // keys[1] is wrapped with the server's SM2 public key to form the auth session key
                // for the bind call.
                String authSessionKey = SmCryptoUtil.encryptWithSm2(response.getPublicKey(), keys[1]);
                answer = new UnionPayServiceImp(context).bindUnionPayCard(request, authSessionKey);
            }

            if (answer == null) {
                LogPetalPay.info("PetalPayBindUnionPayCardTask", "BindCardAndRegisterTask response failed",
                        false);
                // The fallback is built by hand rather than through initWithSystemError, using
                // code -99 and the localized system-error text, the same values the result task
                // uses.
                answer = new BindUnionPayBankCardResponse();
                answer.setResultCode("-99");
                answer.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
            }
            if (bindCallback != null) {
                bindCallback.onResult(answer);
            }
        } else {
            // Only this branch reaches genTransKeyCallback, so a caller that passed null here
            // learns of a key failure only from the log.
            LogPetalPay.info("PetalPayBindUnionPayCardTask", "GenTransKey response failed", false);
            if (genTransKeyCallback != null) {
                genTransKeyCallback.onResult(response);
            }
        }
        LogPetalPay.info("PetalPayBindUnionPayCardTask", "PetalPayBindUnionPayCardTask end.",
                false);
    }
}
