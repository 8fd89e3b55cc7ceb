/*
 * Runnable that sends one agreement request and hands the reply to a callback. run builds a new
 * AgreementServiceImp typed to AgreementResponse and waits for the reply on the thread that runs
 * it. When no reply comes back, run substitutes a response with result code "-99", so the callback
 * never receives null.
 */
package com.huawei.petalpay.usercommon.base.agreement.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.agreement.request.base.AgreementRequest;
import com.huawei.petalpay.usercommon.base.agreement.response.AgreementResponse;
import com.huawei.petalpay.usercommon.base.agreement.service.AgreementServiceImp;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 * class AgreementTask
 */
public class AgreementTask implements PetalPayRunnable {
    private static final String TAG = "AgreementTask";

    private final AgreementRequest mAgreementRequest;
    private final Context mContext;
    /**
     * May be null; the request is then still sent, but its reply is dropped.
     */
    private final ResultCall<AgreementResponse> mCallback;

    /**
     * AgreementTask constructor
     * @param mContext context
     * @param agreementRequest agreementRequest
     * @param callback callback
     */
    public AgreementTask(Context mContext, AgreementRequest agreementRequest, ResultCall<AgreementResponse> callback) {
        this.mContext = mContext;
        this.mAgreementRequest = agreementRequest;
        this.mCallback = callback;
    }

    /**
     *  Execute run thread
     */
    @Override
    public void run() {
        LogPetalPay.info(TAG, "QueryAgreementTask start." , false);
        AgreementResponse agreementResponse =
                new AgreementServiceImp<>(mContext, AgreementResponse.class).agreementResponse(mAgreementRequest);
        if (agreementResponse == null) {
            LogPetalPay.warn(TAG, "QueryAgreementTask, response is null and failed", false);
            agreementResponse = new AgreementResponse();
            // "-99" marks a missing reply; on this path errorCode stays at its default -1 and
            // signInfo stays null.
            agreementResponse.setResultCode("-99");
        }
        if (mCallback != null) {
            // Called on the thread that executes run, which need not be the main thread.
            mCallback.onResult(agreementResponse);
        }
        LogPetalPay.info(TAG, "QueryAgreementTask end." , false);
    }
}
