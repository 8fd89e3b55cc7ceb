/*
 * Plain holder for one repayment record, with loan number, repayment number, amount, time and type
 * as strings. It has only getters and setters, does no validation and is not Parcelable.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 还款记录
 */
@KeepNotProguard
public class RepayRecord {

    /**
     * Every field stays null until its setter is called.
     */
    private String loanNo;//贷款编号
    private String repayAmount;//总额
    private String repayNo;//还款编号
    private String repayTime;//还款时间
    private String repayType;//还款类型

    public String getLoanNo() {
        return loanNo;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public String getRepayNo() {
        return repayNo;
    }

    public String getRepayTime() {
        return repayTime;
    }

    public String getRepayType() {
        return repayType;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public void setRepayNo(String repayNo) {
        this.repayNo = repayNo;
    }

    public void setRepayTime(String repayTime) {
        this.repayTime = repayTime;
    }

    public void setRepayType(String repayType) {
        this.repayType = repayType;
    }
}
