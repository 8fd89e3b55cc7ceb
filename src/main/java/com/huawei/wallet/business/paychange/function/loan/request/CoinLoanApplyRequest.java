/*
 * Holds the inputs of a loan application: amount, usage, repayment method and repaymentPeroid as
 * strings, plus a FaceAuthInfo object, on top of the common fields of CoinCommonRequest. The
 * setters store values as given, with no parsing or checking, so callers decide every format.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanApplyRequest extends CoinCommonRequest {
    /**
     * Amount is a String, so its format and any decimal places pass through unchanged.
     */
    private String amount;
    /**
     * Stays null until setFaceAuthInfo is called. The getter returns the same reference that was
     * set.
     */
    private FaceAuthInfo faceAuthInfo;
    private String loanUsage;
    private String repaymentMethod;
    private String repaymentPeroid;

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLoanUsage() {
        return this.loanUsage;
    }

    public void setLoanUsage(String loanUsage) {
        this.loanUsage = loanUsage;
    }

    public String getRepaymentPeroid() {
        return this.repaymentPeroid;
    }

    public void setRepaymentPeroid(String repaymentPeroid) {
        this.repaymentPeroid = repaymentPeroid;
    }

    public String getRepaymentMethod() {
        return this.repaymentMethod;
    }

    public void setRepaymentMethod(String repaymentMethod) {
        this.repaymentMethod = repaymentMethod;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }
}
