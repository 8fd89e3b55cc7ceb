/*
 * Holds a repayment-plan query result as a loan status string and one RepaymentPlan, each with a
 * plain getter and setter.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.RepaymentPlan;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanRepayPlanQueryResponse extends PayChangeResponse {
    /**
     * Kept as text, with nothing here restricting it to known values, and it is null until set.
     */
    private String loanStatus;
    private RepaymentPlan repaymentPlan;

    public String getLoanStatus() {
        return this.loanStatus;
    }

    public RepaymentPlan getRepaymentPlan() {
        return this.repaymentPlan;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public void setRepaymentPlan(RepaymentPlan repaymentPlan) {
        this.repaymentPlan = repaymentPlan;
    }
}
