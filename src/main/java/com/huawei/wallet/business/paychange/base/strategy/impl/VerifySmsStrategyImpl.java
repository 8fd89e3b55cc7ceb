/*
 * Verifies an OTP code for a recharge and reports the outcome to the caller's response.
 * handleAction saves resp in the actionResp field, builds an OtpVerityRequest and runs
 * OtpVerifyCommonTask with dispatchResponse as its callback. A return code of 0 starts TimeOutUtil
 * polling on the transaction id, which reports back through reportOtpStatus into
 * handleResultStatus. Any other code goes straight to handleVerifyFailure. All these callbacks
 * read actionResp, so it is set before the task runs.
 */
package com.huawei.wallet.business.paychange.base.strategy.impl;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOtpVerifyReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.request.OtpVerityRequest;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.trade.task.OtpVerifyCommonTask;
import com.huawei.wallet.business.paychange.function.trade.utils.TradeUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * otp短信校验
 */
public class VerifySmsStrategyImpl implements IActionHandleStrategy {
    public static final String LOG_TAG = "OtpVerifyActionStrategyImpl";
    /**
     * Shared between handleAction and the async callbacks; a later handleAction call replaces it,
     * and a null value makes every result path skip reporting.
     */
    public PayChangeActionResp actionResp;

    public final void handleResultStatus(String status, ErrorInfo errorInfo) {
        LogPayChange.logWarn(LOG_TAG, "resultCallBack status = " + status, false);
        // The status is matched case-insensitively: SUCCESS gives 0, PROCESS gives -99 with the
        // message replaced by the processing string resource, and anything else gives -99 with the
        // original message kept. Example: "process" with errDes "x" reports -99 and the resource
        // text, not "x".
        int result;
        if ("SUCCESS".equalsIgnoreCase(status)) {
            result = 0;
        } else if ("PROCESS".equalsIgnoreCase(status)) {
            result = -99;
            errorInfo.setErrorMessage(BaseCommonContext.a().getString(R.string.paychange_recharge_request_isprocessing));
        } else {
            LogPayChange.logDebug(LOG_TAG, "dealCallBack other status", false);
            result = -99;
        }
        if (!(actionResp == null)) {
            actionResp.onListResult(result, errorInfo, null);
        }
    }

    public final void dispatchResponse(OtpVerifyResponse otpVerifyResponse) {
        // A zero return code reports nothing yet, because the final status comes from polling; any
        // other code is reported at once.
        if (otpVerifyResponse.returnCode == 0) {
            startTimeOutPolling(otpVerifyResponse);
        } else {
            handleVerifyFailure(otpVerifyResponse);
        }
    }

    public final void reportOtpStatus(String status, String errorCode, String errDes,
        String subTradeStatus) {
        // A fresh ErrorInfo is built on each call, so handleResultStatus never receives null here.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorMessage(errDes);
        errorInfo.setErrorCode(errorCode);
        handleResultStatus(status, errorInfo);
    }

    @Override
    public PayChangeOtpVerifyReq preHandleActionParams(PayChangeOutActionReq requestComponentParams) {
        Object baseReq = requestComponentParams.getRequest();
        if (baseReq instanceof PayChangeOtpVerifyReq) {
            return (PayChangeOtpVerifyReq) baseReq;
        }
        return null;
    }

    public final void handleVerifyFailure(OtpVerifyResponse otpVerifyResponse) {
        if (actionResp == null) {
            return;
        }
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setReturnCode(otpVerifyResponse.getReturnCode());
        errorInfo.setErrorCode(otpVerifyResponse.getErrorCode());
        errorInfo.setErrorMessage(otpVerifyResponse.getErrorCodeMsg(
            BaseCommonContext.a().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
        // The server's return code is passed through as the result code, so callers see that
        // nonzero code rather than -99.
        actionResp.onListResult(otpVerifyResponse.returnCode, errorInfo, null);
    }

    public final void startTimeOutPolling(OtpVerifyResponse otpVerifyResponse) {
        if (actionResp == null) {
            return;
        }
        // reportOtpStatus, which takes four strings, serves as the polling callback, keyed by the
        // transaction id from the verify response.
        new TimeOutUtil().startWithNewCallBack(BaseCommonContext.a(), otpVerifyResponse.getTransactionId(), this::reportOtpStatus);
    }

    @Override
    public void handleAction(Activity sourceActivity, PayChangeOutActionReq requestComponentParams,
        PayChangeActionResp resp) {
        PayChangeOtpVerifyReq otpVerifyReq = preHandleActionParams(requestComponentParams);
        // resp is stored before the null check, so even a rejected action replaces the previous
        // caller's response.
        actionResp = resp;
        if (otpVerifyReq == null) {
            LogPayChange.logDebug(LOG_TAG,
                "handleAction error action = " + requestComponentParams.getAction(), false);
            return;
        }
        String otpRequestId = otpVerifyReq.getOtpRequestId();
        String otpValue = otpVerifyReq.getOtpValue();
        String otpSessionId = otpVerifyReq.getOtpSessionId();
        String otpCardNo = otpVerifyReq.getOtpCardNo();
        String transactionId = otpVerifyReq.getTransactionId();
        OtpVerityRequest otpVerityRequest = TradeUtil.buildOtpVerityRequest(otpRequestId,
            otpValue, otpSessionId, otpCardNo);
        otpVerityRequest.setBankId(requestComponentParams.getBankId());
        // This transaction id comes from the caller's request; the one used for polling comes from
        // the server response instead.
        otpVerityRequest.setTransactionId(transactionId);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "otpVerify",
            new OtpVerifyCommonTask(otpVerityRequest, CoinConstants.OtpType.RECHARGE.value,
                this::dispatchResponse));
    }
}
