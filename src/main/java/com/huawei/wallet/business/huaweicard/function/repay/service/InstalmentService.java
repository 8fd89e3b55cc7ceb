/*
 * Declares the bill instalment operations: trying and confirming an instalment, and querying its
 * detail, cash instalment qualification and the instalment list. Each method takes one request
 * object and returns the matching response type directly, with no callback. Through
 * WalletProcessTraceBase the interface also brings in the process-prefix methods, which the
 * implementation uses to tag its log lines.
 */
package com.huawei.wallet.business.huaweicard.function.repay.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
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
 * 账单分期接口定义
 */
public interface InstalmentService extends WalletProcessTraceBase {
    /**
     * Returns the response for a trial of the request; the result comes back as a response object,
     * so callers inspect it and do not catch an error.
     */
    HCardRepayInstalmentTrialResponse trialInstalment(HCardRepayInstalmentTrialRequest request);

    /**
     * Confirmation takes its own request type, so any values from a trial response have to be
     * copied into that request by the caller.
     */
    HCardRepayInstalmentConfirmResponse confirmInstalment(HCardRepayInstalmentConfirmRequest request);

    /**
     * 查询分期详情
     */
    RepayInstalmentDetailResponse queryInstalmentDetail(RepayInstalmentDetailRequest request);

    /**
     * 查询现金分期资格
     */
    CashInstallmentQualificationResponse queryCashInstalmentQualification(CashInstallmentQualificationRequset request);

    /**
     * 查询还款分期列表
     */
    RepayInstalmentListResponse queryInstalmentList(RepayInstalmentListRequest request);
}
