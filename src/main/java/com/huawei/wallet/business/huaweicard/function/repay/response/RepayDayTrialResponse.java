/*
 * Holds the outcome of a repay-day trial on top of the base response: effective and modify dates,
 * original and new bill and repay days, a next bill date and a repay day. Every value is a String
 * stored as given. The class does no parsing, ordering or comparison between the original and new
 * values, and any getter returns null until its setter is called.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepayDayTrialResponse extends HuaweiCardBaseResponse {
    /**
     * Dates and days are text in whatever format the producer used, so a caller comparing or
     * formatting them must parse them first.
     */
    private String effectiveDate;
    private String modifyDate;
    private String newBillDay;
    private String newRepayDay;
    private String nextBillDate;
    private String oriBillDay;
    private String oriRepayDay;
    /**
     * repayDay is separate from newRepayDay and oriRepayDay, and setting one leaves the others
     * unchanged.
     */
    private String repayDay;

    public String getEffectiveDate() {
        return this.effectiveDate;
    }

    public String getModifyDate() {
        return this.modifyDate;
    }

    public String getNewBillDay() {
        return this.newBillDay;
    }

    public String getNewRepayDay() {
        return this.newRepayDay;
    }

    public String getNextBillDate() {
        return this.nextBillDate;
    }

    public String getOriBillDay() {
        return this.oriBillDay;
    }

    public String getOriRepayDay() {
        return this.oriRepayDay;
    }

    public String getRepayDay() {
        return this.repayDay;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setNewBillDay(String newBillDay) {
        this.newBillDay = newBillDay;
    }

    public void setNewRepayDay(String newRepayDay) {
        this.newRepayDay = newRepayDay;
    }

    public void setNextBillDate(String nextBillDate) {
        this.nextBillDate = nextBillDate;
    }

    public void setOriBillDay(String oriBillDay) {
        this.oriBillDay = oriBillDay;
    }

    public void setOriRepayDay(String oriRepayDay) {
        this.oriRepayDay = oriRepayDay;
    }

    public void setRepayDay(String repayDay) {
        this.repayDay = repayDay;
    }
}
