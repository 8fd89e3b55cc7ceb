/*
 * Runs the UnionPay sign application as a background job in two network steps. First it asks the
 * password service for a transaction key; if that succeeds and returns a public key, it encrypts
 * the request's sensitive fields and calls applySignUnionPay. The outcome goes to at most one of
 * two callbacks: genTransKeyCallback when the key request fails, and assignCallback otherwise. The
 * request object is shared with the caller and rewritten in place during run.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.http.request.AssignApplyRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.AssignApplyResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

public class PetalPayAssignUnionPayTask implements PetalPayRunnable {
    private Context context;
    private AssignApplyRequest request;
    /**
     * Receives the raw key response when its result code is not 000000; it may be null, in which
     * case the failure is only logged.
     */
    private ResultCall<GenTransKeyResp> genTransKeyCallback;
    /**
     * Receives the sign response, or a system-error response when no answer was obtained; it may
     * be null.
     */
    private ResultCall<AssignApplyResponse> assignCallback;

    /**
     * PetalPayAssignUnionPayTask
     *
     * @param context context
     * @param request request
     * @param genTransKeyCallback genTransKeyCallback
     * @param assignCallback assignCallback
     */
    public PetalPayAssignUnionPayTask(Context context, AssignApplyRequest request,
            ResultCall<GenTransKeyResp> genTransKeyCallback, ResultCall<AssignApplyResponse> assignCallback) {
        this.context = context;
        this.request = request;
        this.genTransKeyCallback = genTransKeyCallback;
        this.assignCallback = assignCallback;
    }

    @Override
    public void run() {
        LogPetalPay.info("PetalPayAssignUnionPayTask","PetalPayAssignUnionPayTask start.", false);
        CommonPwdServiceImp service = new CommonPwdServiceImp(context);
        GenTransKeyResp response = service.genTranskey(new GenTransKeyReq());
        BaseResponse baseResponse = response;
        // Only 000000 counts as success; any other code, including a null one, takes the else
        // branch, because TextUtils.equals(null, "000000") is false.
        if (TextUtils.equals(baseResponse.getResultCode(), "000000")) {
            AssignApplyResponse answer = null;
            // An empty public key skips both encryption and the network call, leaving answer null
            // so the system-error fallback below is used.
            if (!TextUtils.isEmpty(response.getPublicKey())) {
                // Sensitive fields are SM4-encrypted; the SM2-encrypted session key is sent as auth session key
                String[] keys = new GetSecurityRanCodeTask().getXorSessionKeys(context,
                        SmCryptoUtil.genSessionKeyForSm4());
                // keys[0] is the SM4 key for the fields and keys[1] is the value wrapped with SM2
                // below, while empty fields stay unencrypted. Because the request is overwritten
                // in place, a second run on the same object would encrypt values that are already
                // ciphertext.
                if (!TextUtils.isEmpty(request.getVerifyCode())) {
                    request.setVerifyCode(SmCryptoUtil.encryptWithSm4(keys[0], request.getVerifyCode()));
                }

                if (!TextUtils.isEmpty(request.getMobileNo())) {
                    request.setMobileNo(SmCryptoUtil.encryptWithSm4(keys[0], request.getMobileNo()));
                }
                // Wraps keys[1] with the server's public key from the key response; the sign call
                // carries the result as its auth session key.
                String authSessionKey = SmCryptoUtil.encryptWithSm2(response.getPublicKey(), keys[1]);
                answer = new UnionPayServiceImp(context).applySignUnionPay(request, authSessionKey);
            }
            // Covers both the skipped call and a null service result, using the response that
            // initWithSystemError returns for a new AssignApplyResponse.
            if (answer == null) {
                LogPetalPay.info("PetalPayAssignUnionPayTask","BindCardAndRegisterTask response failed", false);
                answer = BaseResponse.initWithSystemError(new AssignApplyResponse());
            }
            if (assignCallback != null) {
                assignCallback.onResult(answer);
            }
        } else {
            // The key response itself is handed to the key callback, so the caller sees the
            // server's own result code.
            LogPetalPay.info("PetalPayAssignUnionPayTask", "GenTransKey response failed",false);
            if (genTransKeyCallback != null) {
                genTransKeyCallback.onResult(response);
            }
        }
        LogPetalPay.info("PetalPayAssignUnionPayTask", "PetalPayAssignUnionPayTask end.",false);
    }
}
