/*
 * Handles the SMS one-time-code request action. handleAction converts the caller's
 * PayChangeOtpApplyReq into a GetCodeRequest and runs OtpApplyTask on the pool. The task's
 * response comes back to onCodeResponse, which reports through the stored callback either an
 * ErrorInfo or a single PayChangeOtpVerifyReq built from the response. The callback and outer
 * request are kept in fields between the two steps, so a later handleAction call replaces the ones
 * an earlier pending response will use.
 */
package com.huawei.wallet.business.paychange.base.strategy.impl;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOtpApplyReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOtpVerifyReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.trade.task.OtpApplyTask;
import com.huawei.wallet.business.paychange.function.trade.utils.TradeUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;

public class ApplySmsStrategyImpl implements IActionHandleStrategy<PayChangeOtpVerifyReq> {
    public static final String TAG = "OtpApplyActionStrategyImpl";
    public PayChangeActionResp<PayChangeOtpVerifyReq> callback;
    public PayChangeOutActionReq outActionReq;

    @Override
    public PayChangeOtpApplyReq preHandleActionParams(PayChangeOutActionReq request) {
        if (request.getRequest() instanceof PayChangeOtpApplyReq) {
            return (PayChangeOtpApplyReq) request.getRequest();
        }
        return null;
    }

    @Override
    public void handleAction(Activity activity, PayChangeOutActionReq payChangeOutActionReq, PayChangeActionResp<PayChangeOtpVerifyReq> callBack) {
        PayChangeOtpApplyReq otpApplyReq = preHandleActionParams(payChangeOutActionReq);
        // Stored before the null check, so the fields reflect the latest call even when it is
        // rejected. handleSuccess reads the outer request's source from here.
        this.outActionReq = payChangeOutActionReq;
        this.callback = callBack;
        if (otpApplyReq == null) {
            LogPayChange.logDebug(TAG, "handleAction error action = " + payChangeOutActionReq.getAction(), false);
            return;
        }
        GetCodeRequest param = new GetCodeRequest();
        param.setBankId(payChangeOutActionReq.getBankId());
        param.setTrxNo(otpApplyReq.getTransactionId());
        // An unrecognised code type falls back to RECHARGE instead of failing, so an empty or
        // misspelled type still requests a recharge code.
        CoinConstants.OtpType type = CoinConstants.OtpType.formString(otpApplyReq.getCodeType());
        if (type == CoinConstants.OtpType.UNKNOWN) {
            type = CoinConstants.OtpType.RECHARGE;
        }
        param.setCodeType(type);
        param.setCardNo(otpApplyReq.getCardNo());
        param.setMobileNo(otpApplyReq.getMobileNo());
        TradeUtil.fillCodeRequestFields(param, otpApplyReq.getSessionId(), "");
        ThreadPoolFactory.executeByType(10010, TAG, "applyOtp", new OtpApplyTask(
                param,
                type.value,
                payChangeOutActionReq.getSource(),
                getCodeResponse -> onCodeResponse(getCodeResponse)));
    }

    /**
     * Return code 0 is success; any other value, including the negative ones, goes to
     * handleFailure.
     */
    public final void onCodeResponse(GetCodeResponse resp) {
        LogPayChange.logWarn(TAG, "handleAction returnCode = " + resp.returnCode, false);
        if (resp.getReturnCode() == 0) {
            handleSuccess(resp);
        } else {
            handleFailure(resp);
        }
    }

    /**
     * Reports the response's return and error codes with a null data list. The server-error string
     * resource is handed to getErrorCodeMsg for the message.
     */
    public final void handleFailure(GetCodeResponse resp) {
        if (this.callback != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setReturnCode(resp.getReturnCode());
            errorInfo.setErrorCode(resp.getErrorCode());
            errorInfo.setErrorMessage(resp.getErrorCodeMsg(BaseCommonContext.getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
            this.callback.onListResult(resp.returnCode, errorInfo, null);
        }
    }

    /**
     * Maps response fields onto one PayChangeOtpVerifyReq: codeId to otpRequestId, msgId to
     * otpSessionId, sendDate to otpCardNo, trxNo to transactionId, and the outer request's source
     * to otpTokenRef. The one-element list is sent with an empty ErrorInfo.
     */
    public final void handleSuccess(GetCodeResponse resp) {
        if (this.callback != null) {
            PayChangeOtpVerifyReq verifyReq = new PayChangeOtpVerifyReq();
            verifyReq.setOtpRequestId(resp.getCodeId());
            verifyReq.setOtpSessionId(resp.getMsgId());
            verifyReq.setOtpCardNo(resp.getSendDate());
            verifyReq.setTransactionId(resp.getTrxNo());
            verifyReq.setOtpTokenRef(this.outActionReq.getSource());
            ArrayList<PayChangeOtpVerifyReq> dataList = new ArrayList<>();
            dataList.add(verifyReq);
            this.callback.onListResult(resp.returnCode, new ErrorInfo(), dataList);
        }
    }
}
