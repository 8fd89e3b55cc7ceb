/*
 * Repayment-plan query request with a query type, a loan number and the amount, method and period
 * fields also found in CoinLoanApplyRequest, on top of CoinCommonRequest. Two public constants
 * give the string values "1" and "2" for queryType. The setter accepts any string and checks
 * nothing.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanRepayPlanQueryRequest extends CoinCommonRequest {
    public static final String QUERY_TYPE_EXISTING_PLANS = "1";
    public static final String QUERY_TYPE_TRIAL_PLAN = "2";
    private String amount;
    private String loanNo;
    /**
     * queryType is a String, so compare it with equals against QUERY_TYPE_EXISTING_PLANS or
     * QUERY_TYPE_TRIAL_PLAN, not with ==.
     */
    private String queryType;
    private String repaymentMethod;
    /**
     * repaymentPeroid has the same spelling as in CoinLoanApplyRequest, so the accessor names
     * match across both classes.
     */
    private String repaymentPeroid;

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLoanNo() {
        return this.loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getRepaymentMethod() {
        return this.repaymentMethod;
    }

    public void setRepaymentMethod(String repaymentMethod) {
        this.repaymentMethod = repaymentMethod;
    }

    public String getRepaymentPeroid() {
        return this.repaymentPeroid;
    }

    public void setRepaymentPeroid(String repaymentPeroid) {
        this.repaymentPeroid = repaymentPeroid;
    }
}
