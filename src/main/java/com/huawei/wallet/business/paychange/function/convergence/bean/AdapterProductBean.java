/*
 * Holds one product entry as plain mutable data: a code, name, type and URL, plus an optional loan
 * repayment next-plan query response. The fields are public and are also reached through getters
 * and setters that only read or assign, so both routes see the same state.
 */
package com.huawei.wallet.business.paychange.function.convergence.bean;

import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;

public class AdapterProductBean {
    /**
     * Stays null unless a caller sets it; the setter stores the response object exactly as passed,
     * without checks.
     */
    public CoinLoanRepayNextplanQueryResponse loanRepayNextPlan;

    public String productCode;

    public String productName;

    public String productType;

    public String productUrl;

    public String getProductName() {
        return this.productName;
    }

    public String getProductUrl() {
        return this.productUrl;
    }

    public CoinLoanRepayNextplanQueryResponse getLoanRepayNextPlan() {
        return this.loanRepayNextPlan;
    }

    public String getProductType() {
        return this.productType;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setLoanRepayNextPlan(CoinLoanRepayNextplanQueryResponse coinLoanRepayNextplanQueryResponse) {
        this.loanRepayNextPlan = coinLoanRepayNextplanQueryResponse;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
