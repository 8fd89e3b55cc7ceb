package com.huawei.wallet.business.paychange.function.loan.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanConfirmRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanUsageUploadRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanConfirmResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanUsageUploadResponse;

/**
 * Loan debit related interface
 */
public interface CoinLoanService extends WalletProcessTraceBase {
    /**
     * 数字贷款订单查询
     * Loan debit query process
     *
     * @param request CoinLoanQueryRequest
     * @return CoinLoanQueryResponse
     */
    CoinLoanQueryResponse queryLoan(CoinLoanQueryRequest request);

    /**
     * 数字贷款用途上传
     * Loan usage upload process
     *
     * @param request CoinLoanUsageUploadRequest
     * @return CoinLoanUsageUploadResponse
     */
    CoinLoanUsageUploadResponse uploadUsage(CoinLoanUsageUploadRequest request);

    /**
     * 数字贷款确认
     * Loan debit confirm process
     *
     * @param request CoinLoanConfirmRequest
     * @return CoinLoanConfirmResponse
     */
    CoinLoanConfirmResponse confirmLoan(CoinLoanConfirmRequest request);

    /**
     * 数字贷款开通接口
     * Loan debit apply process
     *
     * @param request CoinLoanApplyRequest
     * @return CoinLoanApplyResponse
     */
    CoinLoanApplyResponse applyLoan(CoinLoanApplyRequest request);

    /**
     * 数字贷款产品信息查询
     *
     * @param request CoinCommonRequest
     * @return CoinLoanProductResponse
     */
    CoinLoanProductResponse queryProduct(CoinCommonRequest request);

}
