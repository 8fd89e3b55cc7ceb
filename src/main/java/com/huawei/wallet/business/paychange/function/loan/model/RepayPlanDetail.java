/*
 * Holds one period of a repayment plan: planned and already repaid principal, interest and totals,
 * plus overdue days and overdue interest, all kept as strings. It offers only getters and setters.
 * Unlike LoanSignInfo and PromotionInfo it is not Parcelable, so it cannot be put into a Parcel as
 * is. Instances are grouped in the list held by RepaymentPlan.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 还款计划
 */
@KeepNotProguard
public class RepayPlanDetail {

    /**
     * Amounts, counts and dates stay as strings, so any arithmetic, such as planned principal
     * minus repaid principal, needs parsing by the caller. Every field may be null until its
     * setter runs.
     */
    private String capitalAmount;//本金
    private String interestAmount;//利息
    private String overDueDay;//逾期天数
    private String overDueInterestAmount;//逾期利息
    private String repayCapitalAmount;//已还本金
    private String repayDate;//还款日期
    private String repayIndex;//还款期数
    private String repayInterestAmount;//已还利息
    private String repayTotalAmount;//已还总额
    /**
     * A free string; no status codes are defined or checked in this class.
     */
    private String status;//状态
    private String totalAmount; //计划总额

    public String getCapitalAmount() {
        return capitalAmount;
    }

    public String getInterestAmount() {
        return interestAmount;
    }

    public String getOverDueDay() {
        return overDueDay;
    }

    public String getOverDueInterestAmount() {
        return overDueInterestAmount;
    }

    public String getRepayCapitalAmount() {
        return repayCapitalAmount;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getRepayIndex() {
        return repayIndex;
    }

    public String getRepayInterestAmount() {
        return repayInterestAmount;
    }

    public String getRepayTotalAmount() {
        return repayTotalAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setCapitalAmount(String capitalAmount) {
        this.capitalAmount = capitalAmount;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    public void setOverDueDay(String overDueDay) {
        this.overDueDay = overDueDay;
    }

    public void setOverDueInterestAmount(String overDueInterestAmount) {
        this.overDueInterestAmount = overDueInterestAmount;
    }

    public void setRepayCapitalAmount(String repayCapitalAmount) {
        this.repayCapitalAmount = repayCapitalAmount;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setRepayIndex(String repayIndex) {
        this.repayIndex = repayIndex;
    }

    public void setRepayInterestAmount(String repayInterestAmount) {
        this.repayInterestAmount = repayInterestAmount;
    }

    public void setRepayTotalAmount(String repayTotalAmount) {
        this.repayTotalAmount = repayTotalAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
