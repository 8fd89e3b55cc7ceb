/*
 * Verifies an entered one-time code as a WalletRunnable. run logs, calls verifyOtp, replaces a
 * null reply with an OtpVerifyResponse whose return code is -99, and passes the result to
 * resultCall if one was given. Unlike the apply task, it records no BI report.
 */
package com.huawei.wallet.business.paychange.function.trade.task;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.request.OtpVerityRequest;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * OtpVerifyCommonTask
 *
 */
public class OtpVerifyCommonTask implements WalletRunnable {
    /**
     * LOG_TAG string
     */
    public static final String LOG_TAG = "OtpVerifyCommonTask";

    public OtpVerityRequest verifyRequest;

    public ResultCall resultCall;

    public String verifyType;

    /**
     * OtpVerifyCommonTask
     *
     * @param verifyRequest
     *            verifyRequest
     * @param resultCall
     *            resultCall
     * @param verifyType
     *            verifyType
     */
    public OtpVerifyCommonTask(OtpVerityRequest verifyRequest, String verifyType,
        ResultCall<OtpVerifyResponse>resultCall) {
        this.verifyRequest = verifyRequest;
        this.resultCall = resultCall;
        this.verifyType = verifyType;
    }

    /**
     * buildEventCreateTime
     */
    public void buildEventCreateTime() {
        // Only writes a log line; run calls it before the verify request.
        LogPayChange.logWarn(LOG_TAG, "buildEventCreateTime", false);
    }

    @Override
    public void run() {
        LogPayChange.logWarn(LOG_TAG, "Start to verify otp in otputil.", false);
        buildEventCreateTime();
        CommonServiceImp commonServiceImp = new CommonServiceImp(
            BaseCommonContext.getAppContext().getApplicationContext());
        // Held as the base response type, so the callback gets whatever subclass verifyOtp
        // returned, or the OtpVerifyResponse built below.
        CardServerBaseResponse verifyCodeResponse = commonServiceImp.verifyOtp(verifyRequest);
        if (verifyCodeResponse == null) {
            LogPayChange.logDebug(LOG_TAG, "Otp verify fail.", false);
            verifyCodeResponse = new OtpVerifyResponse();
            // -99 marks a missing reply, the same code OtpApplyTask uses for that case.
            verifyCodeResponse.setReturnCode(-99);
        }
        // A null resultCall means the result is dropped with nothing else done.
        if (resultCall != null) {
            resultCall.onResult(verifyCodeResponse);
        }
    }
}
