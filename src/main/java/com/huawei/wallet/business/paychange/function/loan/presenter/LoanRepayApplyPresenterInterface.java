/*
 * Declares one repayment request built from ClientPassInfo plus the loan number, amount and type,
 * passed as strings.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;

public interface LoanRepayApplyPresenterInterface {
    void applyRepay(ClientPassInfo clientPassInfo, String loanNo, String repayAmount, String repayType);
}
