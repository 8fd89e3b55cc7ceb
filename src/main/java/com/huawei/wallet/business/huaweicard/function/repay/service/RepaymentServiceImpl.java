/*
 * Sends repayment trial, apply and confirm requests to the server. Each method gets the endpoint
 * from getServerAddress for its own command key, sends the request under that key through
 * HCardRestClientRequest and returns the parsed response. No method validates its request locally.
 * The logPrefix field, set and cleared by the process-prefix pair, is prepended to each method's
 * start and end log lines.
 */
package com.huawei.wallet.business.huaweicard.function.repay.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayApplyRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayApplyResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayTrialResponse;

public class RepaymentServiceImpl extends CommonCardServer implements RepaymentService {
    public static final String TAG = "RepaymentServiceImpl";

    public String logPrefix = "";

    public String processPrefix = "";

    public RepaymentServiceImpl(Context context) {
        super(context);
    }

    /**
     * Forwards appPackageName to the CommonCardServer constructor; the single-argument constructor
     * does not pass one.
     */
    public RepaymentServiceImpl(Context context, String appPackageName) {
        super(context, appPackageName);
    }

    @Override
    public void setProcessPrefix(String traceId, String spanId) {
        // Uses the same format as RepayServiceImpl: traceId "t1" gives the prefix
        // "t1RepaymentServiceImpl:".
        this.processPrefix = traceId;
        this.logPrefix = this.processPrefix + TAG + ":";
    }

    @Override
    public void resetProcessPrefix() {
        // Resetting to empty strings keeps later log lines from carrying a stale trace id.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public HCardRepayTrialResponse trialRepayment(HCardRepayTrialRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "trial repayment start.", false);
        // The request is passed through unchecked, so any missing fields are reported only by the
        // server response.
        String trialUrl = getServerAddress("hcard.bill.repay.trial", "HuaweiCard");
        HCardRepayTrialResponse response = new HCardRestClientRequest(request, "hcard.bill.repay.trial", this.mContext, trialUrl).doRestClientRequest(HCardRepayTrialResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "trial repayment end.", false);
        return response;
    }

    @Override
    public HCardRepayApplyResponse applyRepayment(HCardRepayApplyRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "apply repayment start.", false);
        // Sends the request under the apply command with no local validation, even though the
        // interface marks this method deprecated.
        String repayUrl = getServerAddress("hcard.bill.repay.apply", "HuaweiCard");
        HCardRepayApplyResponse response = new HCardRestClientRequest(request, "hcard.bill.repay.apply", this.mContext, repayUrl).doRestClientRequest(HCardRepayApplyResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "apply repayment end.", false);
        return response;
    }

    @Override
    public HCardRepayConfirmResponse confirmRepayment(HCardRepayConfirmRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "confirm repayment start.", false);
        // Sends the confirm request with no local check, so the server alone decides whether it is
        // accepted.
        String repayConfirmUrl = getServerAddress("hcard.bill.repay.confirm", "HuaweiCard");
        HCardRepayConfirmResponse response = new HCardRestClientRequest(request, "hcard.bill.repay.confirm", this.mContext, repayConfirmUrl).doRestClientRequest(HCardRepayConfirmResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "confirm repayment end.", false);
        return response;
    }
}
