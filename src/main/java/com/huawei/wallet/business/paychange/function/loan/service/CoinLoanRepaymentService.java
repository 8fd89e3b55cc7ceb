package com.huawei.wallet.business.paychange.function.loan.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanAmountQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayNextplanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayPlanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayTrialRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinRepayQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAmountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayPlanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayTrialResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;

/**
 * 数字贷款还款
 * Loan debit repayment related interface
 */
public interface CoinLoanRepaymentService extends WalletProcessTraceBase {
    /**
     * 数字贷款还款金额查询
     * Query loan repayment amount
     *
     * @param request CoinLoanAmountQueryRequest
     * @return CoinLoanAmountQueryResponse
     */
    CoinLoanAmountQueryResponse queryLoanAmount(CoinLoanAmountQueryRequest request);

    /**
     * 数字贷款还款处理结果查询
     * Query loan repayment result
     *
     * @param request CoinRepayQueryRequest
     * @return CoinRepayQueryResponse
     */
    CoinRepayQueryResponse queryRepay(CoinRepayQueryRequest request);

    /**
     * 数字贷款还款试算
     * Loan repayment trial calculation
     *
     * @param request CoinLoanRepayTrialRequest
     * @return CoinLoanRepayTrialResponse
     */
    CoinLoanRepayTrialResponse trialRepay(CoinLoanRepayTrialRequest request);

    /**
     * 还款计划查询 - 下一期
     * Query next loan repayment plan
     *
     * @param request CoinLoanRepayNextplanQueryRequest
     * @return CoinLoanRepayNextplanQueryResponse
     */
    CoinLoanRepayNextplanQueryResponse queryRepayNextPlan(CoinLoanRepayNextplanQueryRequest request);

    /**
     * 还款计划查询
     * Query loan repayment plan
     *
     * @param request CoinLoanRepayPlanQueryRequest
     * @return CoinLoanRepayPlanQueryResponse
     */
    CoinLoanRepayPlanQueryResponse queryRepayPlan(CoinLoanRepayPlanQueryRequest request);

    /**
     * 数字贷款还款申请
     * Apply for loan repayment
     *
     * @param request CoinLoanRepayApplyRequest
     * @return CoinLoanRepayApplyResponse
     */
    CoinLoanRepayApplyResponse applyRepay(CoinLoanRepayApplyRequest request);
}
