/*
 * Contract for the repayment trial, apply and confirm server calls, with trace-prefix handling
 * inherited from WalletProcessTraceBase.
 */
package com.huawei.wallet.business.huaweicard.function.repay.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayApplyRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayApplyResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayTrialResponse;

public interface RepaymentService extends WalletProcessTraceBase {
    /**
     * Marked deprecated, yet RepaymentServiceImpl still sends it to the server's apply command.
     */
    @Deprecated
    HCardRepayApplyResponse applyRepayment(HCardRepayApplyRequest repayApplyRequest);

    HCardRepayConfirmResponse confirmRepayment(HCardRepayConfirmRequest repayConfirmRequest);

    HCardRepayTrialResponse trialRepayment(HCardRepayTrialRequest repayTrialRequest);
}
