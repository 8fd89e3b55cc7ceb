/*
 * Sends an OTP verification request when run() executes. The context comes from a weak reference,
 * risk and location info is stamped on the request, CommonServiceImpl sends it, and the result
 * goes to the callback. If the context is gone, nothing is sent and the callback is not called.
 */
package com.huawei.wallet.business.huaweicard.base.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.request.OtpVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.service.CommonServiceImpl;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * Sends an OTP verification request and reports the response to the callback.
 */
public class VerifyCodeTask implements Runnable {
    /**
     * Held weakly so a pending task does not stop the context from being collected; run() checks
     * it before doing anything.
     */
    public WeakReference<Context> contextRef;

    public ResultCall<OtpVerifyResponse> callback;

    public OtpVerifyRequest request;

    public VerifyCodeTask(Context context, ResultCall<OtpVerifyResponse> callback, OtpVerifyRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (null == request) {
            // A null request is replaced with an empty one so that setRiskInfo has an object to
            // write to.
            request = new OtpVerifyRequest(null);
        }

        HuaweiCardRiskInfo info = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
        request.setRiskInfo(info);
        CommonServiceImpl commonService = new CommonServiceImpl(context);
        CardServerBaseResponse response = commonService.requestOtpVerify(request);
        // A null service result becomes an OtpVerifyResponse with return code -99, so the callback
        // never receives null.
        if (response == null) {
            response = new OtpVerifyResponse();
            response.returnCode = -99;
        }
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
