package com.huawei.wallet.business.paychange.function.loan.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignConfirmRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignConfirmResponse;

/**
 * Loan debit sign related interface
 */
public interface CoinLoanSignService extends WalletProcessTraceBase {
    /**
     * 数字贷款签约支付接口
     *
     * @param request PayChangeRequest
     * @return PayChangeResponse
     */
    PayChangeResponse signPay(PayChangeRequest request);

    /**
     * 查询数字贷款账户
     *
     * @param request CoinLoanAccountQueryRequest
     * @return CoinLoanAccountQueryResponse
     */
    CoinLoanAccountQueryResponse queryAccount(CoinLoanAccountQueryRequest request);

    /**
     * 数字贷款发起签约接口
     *
     * @param request CoinLoanSignApplyRequest
     * @return CoinLoanSignApplyResponse
     */
    CoinLoanSignApplyResponse applySign(CoinLoanSignApplyRequest request);

    /**
     * 数字贷款签约确认接口
     *
     * @param request CoinLoanSignConfirmRequest
     * @return CoinLoanSignConfirmResponse
     */
    CoinLoanSignConfirmResponse confirmSign(CoinLoanSignConfirmRequest request);
}
