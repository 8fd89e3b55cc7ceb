/*
 * Runs one recharge end to end as a WalletRunnable and reports each outcome through
 * resultCallback.onListResult. run sends the request through PayChangeTradeServiceImpl, and
 * dealTradeResponse splits on the return code. Failures are turned into an ErrorInfo, a success
 * that needs SMS or OTP authentication hands back one PayChangeOtpApplyReq, and any other success
 * starts polling the trade state by transaction id. The poll result arrives in onAsyncQueryResult,
 * which updates the cached balance on success, maps failures to messages and reports the result in
 * every case. setSource must be called before run for the zero-quota check and the report to see
 * the source.
 */
package com.huawei.wallet.business.paychange.function.trade.task;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOtpApplyReq;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.trade.presenter.TradePresenter;
import com.huawei.wallet.business.paychange.function.trade.request.PayChangeTradeRequest;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.business.paychange.function.trade.service.PayChangeTradeServiceImpl;
import com.huawei.wallet.business.paychange.function.trade.utils.TradeUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

/**
 * recharge trade task
 */
public class RechargeTradeTask implements WalletRunnable {
    /**
     * LOG_TAG string
     */
    public static final String LOG_TAG = "RechargeTradeTask";

    /**
     * RESULT_SUCCESS int
     */
    public static final int RESULT_SUCCESS = 0;

    public PayChangeTradeRequest tradeRequest;

    /**
     * Receives four kinds of result: 0 with a one-item list when authentication is needed, 0 with
     * a null list after a successful poll, -99 after a failed poll, and the server return code
     * after a failed trade call.
     */
    public PayChangeActionResp<PayChangeOtpApplyReq> resultCallback;

    public String source;

    /**
     * RechargeTradeTask
     *
     * @param tradeRequest
     *            request
     * @param resultCallback
     *            resultCallback
     */
    public RechargeTradeTask(PayChangeTradeRequest tradeRequest,
        PayChangeActionResp<PayChangeOtpApplyReq> resultCallback) {
        this.resultCallback = resultCallback;
        this.tradeRequest = tradeRequest;
    }

    /**
     * Polling is keyed by the transaction id, with the bank id as the scene. Each result is passed
     * on to onAsyncQueryResult with its status, error code, transaction id and message.
     */
    public final void startAsyncQuery(String transactionID) {
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        timeOutUtil.setSceneId(tradeRequest.getBankId());
        timeOutUtil.startWithNewCallBackKeepPolling(true,
            BaseCommonContext.getAppContext().getApplicationContext(), transactionID,
            (status, errorCode, transId, msg) -> this.onAsyncQueryResult(status, errorCode,
                transId, msg));
    }

    /**
     * The callback always gets -99; only the message depends on status. PROCESS gives the
     * processing text. FAIL shows msg whenever it is non-empty, since the code-list check only
     * chooses between two branches that both do so; an empty msg falls back to the resource mapped
     * from errorCode. Any other status leaves the message unset.
     */
    public final void handleQueryFail(String status, String errorCode, String msg) {
        LogPayChange.logDebug(LOG_TAG, "dealAsyncQueryTradeResultFail", false);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setResultCode(-99);
        errorInfo.setErrorCode(errorCode);
        if ("PROCESS".equalsIgnoreCase(status)) {
            errorInfo.setErrorMessage(BaseCommonContext.getAppContext().getString(R.string.paychange_recharge_request_isprocessing));
        } else if ("FAIL".equalsIgnoreCase(status)) {
            if (TradePresenter.SHOW_MESSAGE_CODES_VIEW.contains(errorCode)
                && !TextUtils.isEmpty(msg)) {
                errorInfo.setErrorMessage(msg);
            } else if (TextUtils.isEmpty(msg)) {
                int errStrRes = PayChangeErrorCodeUtil.getInstance().mapErrorCode(errorCode);
                errorInfo.setErrorMessage(BaseCommonContext.getAppContext().getString(errStrRes));
            } else {
                errorInfo.setErrorMessage(msg);
            }
        }

        if (resultCallback != null) {
            resultCallback.onListResult(-99, errorInfo, null);
        }
    }

    public final void dealTradeFailure(PayChangeTradeResponse tradeResponse) {
        ErrorInfo tradeError = new ErrorInfo();
        tradeError.setResultCode(tradeResponse.getReturnCode());
        tradeError.setErrorCode(tradeResponse.getErrorCode());
        // -1 and -4 get fixed local texts. Every other code, including the -99 that run sets for a
        // null reply, takes its message from getErrorCodeMsg.
        if (-1 == tradeResponse.getReturnCode()) {
            tradeError.setErrorMessage(BaseCommonContext.getInstance().getContext()
                .getString(R.string.card_network_fail));
        } else if (-4 == tradeResponse
            .getReturnCode()) {
            tradeError.setErrorMessage(BaseCommonContext.getInstance().getContext()
                .getString(R.string.wb_request_control_global));
        } else {
            tradeError.setErrorMessage(tradeResponse.getErrorCodeMsg(null));
        }
        if (resultCallback != null) {
            resultCallback.onListResult(tradeResponse.getReturnCode(), tradeError, null);
        }
    }

    public final void dealTradeResponse(PayChangeTradeResponse tradeResponse) {
        LogPayChange.logWarn(LOG_TAG,
            "dealTradeResponse returnCode = " + tradeResponse.getReturnCode(), false);
        // Only 0 counts as success; any other value, negative or positive, goes to the failure
        // path.
        if (tradeResponse.getReturnCode() == 0) {
            dealTradeSuccess(tradeResponse);
        } else {
            dealTradeFailure(tradeResponse);
        }
    }

    public final void dealTradeSuccess(PayChangeTradeResponse tradeResponse) {
        // When authentication is needed, no polling starts here; the callback gets the data for
        // the OTP step instead.
        if (isAuthRequired(tradeResponse)) {
            LogPayChange.logWarn(LOG_TAG, "dealTradeSuccess need auth", false);
            PayChangeOtpApplyReq otpReq = new PayChangeOtpApplyReq();
            otpReq.setTransactionId(tradeResponse.getTransactionId());
            otpReq.setMobileNo(tradeResponse.getMobileNo());
            otpReq.setVerifyType(tradeResponse.getOtpType());
            otpReq.setCardNo(tradeResponse.getCardNo());
            otpReq.setVerifyType2("true");
            // The trade amount, held in cents, is converted with MoneyUtils.fenToYuan before being
            // stored in the request.
            otpReq.setSessionId(MoneyUtils.fenToYuan(String.valueOf(tradeRequest.getAmount())));
            ArrayList<PayChangeOtpApplyReq> otpApplyReqs = new ArrayList<>();
            otpApplyReqs.add(otpReq);
            if (resultCallback != null) {
                resultCallback.onListResult(0, new ErrorInfo(), otpApplyReqs);
            }
        } else {
            // operate ok
            startAsyncQuery(tradeResponse.getTransactionId());
        }
    }

    /**
     * get source
     *
     * @return source
     */
    public String getSource() {
        return source;
    }

    /**
     * Returns true when isNeedAuth is exactly "true" and the first auth type is "SMS", or when
     * isNeedOtp is exactly "true". For example, isNeedAuth "true" with auth types ["FACE", "SMS"]
     * and isNeedOtp "false" gives false, since only the first entry is checked and the comparisons
     * are case-sensitive.
     */
    public final boolean isAuthRequired(PayChangeTradeResponse tradeResponse) {
        if (TextUtils.equals("true", tradeResponse.getIsNeedAuth())
            && !Util.isListEmpty(tradeResponse.getAuthType())) {
            List<String> authTypes = tradeResponse.getAuthType();
            if ("SMS".equals(authTypes.get(0))) {
                return true;
            }
        }
        if (TextUtils.equals("true", tradeResponse.getIsNeedOtp())) {
            // need otp
            return true;
        }

        return false;
    }

    public final void onAsyncQueryResult(String status, String errorCode, String transactionID,
        String msg) {
        if ("SUCCESS".equalsIgnoreCase(status)) {
            LogPayChange.logWarn(LOG_TAG, "source is " + source, false);
            // A null source, which is the value until setSource is called, does not equal the
            // zero-quota source, so the balance is updated. Only the zero-quota source skips the
            // update.
            if (!TextUtils.equals("HuaweiCard_zero_quota_use", source)) {
                MultiPayChangeAccountManage.getInstance()
                    .updateAccountBalance(tradeRequest.getBankId(),
                        MoneyUtils.fenToYuan(String.valueOf(tradeRequest.getAmount())),
                        1);
            }
            LogPayChange.logWarn(LOG_TAG, "asyncQueryTradeResult successful", false);
            if (resultCallback != null) {
                resultCallback.onListResult(RESULT_SUCCESS, new ErrorInfo(), null);
            }
        } else {
            handleQueryFail(status, errorCode, msg);
        }
        // Runs for every status, after the callback, so the report is sent whether the poll
        // succeeded or not.
        TradeUtil.reportTradeResult(status, errorCode, transactionID, tradeRequest.getBankId(),
            CoinConstants.OtpType.RECHARGE.value, source);
    }

    /**
     * set source
     *
     * @param source
     *            source
     */
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void run() {
        PayChangeTradeServiceImpl service = new PayChangeTradeServiceImpl(
            BaseCommonContext.getAppContext().getApplicationContext());
        PayChangeTradeResponse tradeResponse = service.recharge(tradeRequest);
        // A null reply becomes a -99 response, so the usual failure path builds the error and
        // calls back.
        if (tradeResponse == null) {
            LogPayChange.logDebug(LOG_TAG, "queryBindCardData is null.", false);
            tradeResponse = new PayChangeTradeResponse();
            tradeResponse.returnCode = -99;
        }

        dealTradeResponse(tradeResponse);
    }
}
