/*
 * Implements the instalment service by turning each request into a REST call to the server. Every
 * call follows the same steps. It looks up the address for an operation key through
 * getServerAddress, builds an HCardRestClientRequest from the request, key, context and address,
 * and runs it with the expected response class. It then returns that object unchanged, with a
 * start and an end log line around the call. logPrefix is instance state set by setProcessPrefix
 * and cleared by resetProcessPrefix, so the last prefix set tags every later call on this
 * instance. queryInstalmentList is the one method that checks its input first and can answer
 * without a network call.
 */
package com.huawei.wallet.business.huaweicard.function.repay.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.request.CashInstallmentQualificationRequset;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentDetailRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.CashInstallmentQualificationResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentDetailResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentListResponse;

/**
 * 账单分期实现类
 */
public class InstalmentServiceImpl extends CommonCardServer implements InstalmentService {
    public static final String TAG = "InstalmentServiceImpl";
    /**
     * Both prefixes start empty, so log lines carry no process tag until setProcessPrefix runs.
     */
    public String processPrefix = "";
    public String logPrefix = "";

    public InstalmentServiceImpl(Context context) {
        super(context);
    }

    public InstalmentServiceImpl(Context context, String str) {
        super(context, str);
    }

    @Override
    public HCardRepayInstalmentTrialResponse trialInstalment(HCardRepayInstalmentTrialRequest hCardRepayInstalmentTrialRequest) {
        // The operation key is used twice, once to look up the address with "HuaweiCard" and once
        // to tag the REST request, so both uses have to change together.
        LogHuaweiCard.info(TAG, this.logPrefix + "trial instalment start.", false);
        String serverAddress = super.getServerAddress("hcard.bill.repay.instalment.trial", "HuaweiCard");
        HCardRestClientRequest hCardRestClientRequest = new HCardRestClientRequest(hCardRepayInstalmentTrialRequest, "hcard.bill.repay.instalment.trial", this.mContext, serverAddress);
        // This method does no null or return-code check, so the caller gets exactly the object
        // that doRestClientRequest produced.
        HCardRepayInstalmentTrialResponse hCardRepayInstalmentTrialResponse = hCardRestClientRequest.doRestClientRequest(HCardRepayInstalmentTrialResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "trial instalment end.", false);
        return hCardRepayInstalmentTrialResponse;
    }

    @Override
    public HCardRepayInstalmentConfirmResponse confirmInstalment(HCardRepayInstalmentConfirmRequest hCardRepayInstalmentConfirmRequest) {
        LogHuaweiCard.info(TAG, this.logPrefix + "confirm instalment start.", false);
        // Follows the same steps as trialInstalment, using the confirm key.
        String serverAddress = super.getServerAddress("hcard.bill.repay.instalment.confirm", "HuaweiCard");
        HCardRestClientRequest hCardRestClientRequest = new HCardRestClientRequest(hCardRepayInstalmentConfirmRequest, "hcard.bill.repay.instalment.confirm", this.mContext, serverAddress);
        HCardRepayInstalmentConfirmResponse hCardRepayInstalmentConfirmResponse = hCardRestClientRequest.doRestClientRequest(HCardRepayInstalmentConfirmResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "confirm instalment end.", false);
        return hCardRepayInstalmentConfirmResponse;
    }

    @Override
    public RepayInstalmentDetailResponse queryInstalmentDetail(RepayInstalmentDetailRequest repayInstalmentDetailRequest) {
        LogHuaweiCard.info(TAG, this.logPrefix + "queryInstalmentDetail start.", false);
        // Follows the same steps, using the detail key for both the address lookup and the
        // request.
        String serverAddress = super.getServerAddress("hcard.bill.repay.instalment.detail", "HuaweiCard");
        HCardRestClientRequest hCardRestClientRequest = new HCardRestClientRequest(repayInstalmentDetailRequest, "hcard.bill.repay.instalment.detail", this.mContext, serverAddress);
        RepayInstalmentDetailResponse repayInstalmentDetailResponse = hCardRestClientRequest.doRestClientRequest(RepayInstalmentDetailResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "queryInstalmentDetail end.", false);
        return repayInstalmentDetailResponse;
    }

    @Override
    public CashInstallmentQualificationResponse queryCashInstalmentQualification(CashInstallmentQualificationRequset cashInstallmentQualificationRequset) {
        LogHuaweiCard.info(TAG, this.logPrefix + "Hcard cashinstalment qualification query start.", false);
        // This key belongs to the cashinstalment family, not the bill.repay.instalment family that
        // the other four calls use.
        String serverAddress = super.getServerAddress("hcard.cashinstalment.qualification.query", "HuaweiCard");
        HCardRestClientRequest hCardRestClientRequest = new HCardRestClientRequest(cashInstallmentQualificationRequset, "hcard.cashinstalment.qualification.query", this.mContext, serverAddress);
        CashInstallmentQualificationResponse cashInstallmentQualificationResponse = hCardRestClientRequest.doRestClientRequest(CashInstallmentQualificationResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "Hcard cashinstalment qualification query end.", false);
        return cashInstallmentQualificationResponse;
    }

    @Override
    public void resetProcessPrefix() {
        // After this, log lines carry no process tag until setProcessPrefix is called again.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String str, String str2) {
        // logPrefix becomes the first argument followed by the class tag; for example "Pay|" gives
        // "Pay|InstalmentServiceImpl:".
        this.processPrefix = str;
        this.logPrefix = this.processPrefix + "InstalmentServiceImpl:";
    }

    @Override
    public RepayInstalmentListResponse queryInstalmentList(@NonNull RepayInstalmentListRequest repayInstalmentListRequest) {
        // The request is read at once and must not be null. A null or empty bankId ends the call
        // early with a fresh response whose return code is not set here, so the caller sees the
        // default value and not an error code.
        if (TextUtils.isEmpty(repayInstalmentListRequest.getBankId())) {
            LogHuaweiCard.error(TAG, this.logPrefix + "bankId in request is null...", false);
            return new RepayInstalmentListResponse();
        }
        String bankId = repayInstalmentListRequest.getBankId();
        LogHuaweiCard.info(TAG, this.logPrefix + "queryInstalmentList start... | bank = " + bankId, false);
        // The bank "CGB" is turned away locally: the response gets return code 1 and no server
        // call is made. TextUtils.equals needs the exact string, so "cgb" goes on to the server.
        if (TextUtils.equals(bankId, "CGB")) {
            RepayInstalmentListResponse repayInstalmentListResponse = new RepayInstalmentListResponse();
            repayInstalmentListResponse.setReturnCode(1);
            LogHuaweiCard.warn(TAG, "queryInstalmentList|not support bank which is lite...", false);
            return repayInstalmentListResponse;
        }
        // Any other non-empty bankId goes to the server under the list key, the same way as the
        // other calls.
        String serverAddress = super.getServerAddress("hcard.bill.repay.instalment.list", "HuaweiCard");
        HCardRestClientRequest hCardRestClientRequest = new HCardRestClientRequest(repayInstalmentListRequest, "hcard.bill.repay.instalment.list", this.mContext, serverAddress);
        RepayInstalmentListResponse repayInstalmentListResponse2 = hCardRestClientRequest.doRestClientRequest(RepayInstalmentListResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "queryInstalmentList end.", false);
        return repayInstalmentListResponse2;
    }
}
