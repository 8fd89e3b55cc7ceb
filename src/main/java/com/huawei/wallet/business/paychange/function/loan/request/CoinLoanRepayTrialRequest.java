/*
 * Carries the loan number, repay amount and repay type for a repayment trial.
 * LoanRepayTrialPresenter fills all three from its trialRepay arguments and sets the bank id from
 * the view before sending the request through CoinLoanRepaymentServiceImpl.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanRepayTrialRequest extends CoinCommonRequest {
    private String loanNo;
    /**
     * Strings are stored as passed, with no check for null or empty values.
     */
    private String repayAmount;
    private String repayType;

    public String getLoanNo() {
        return this.loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public String getRepayAmount() {
        return this.repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getRepayType() {
        return this.repayType;
    }

    public void setRepayType(String repayType) {
        this.repayType = repayType;
    }
}
