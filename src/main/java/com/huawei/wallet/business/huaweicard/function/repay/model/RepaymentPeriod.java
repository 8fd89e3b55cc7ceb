/*
 * Plain data holder for one period of a repayment schedule: its number, amount, interest, date and
 * status. It has no Parcel support and is filled and read only through its setters and getters.
 */
package com.huawei.wallet.business.huaweicard.function.repay.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepaymentPeriod {

    private int amount;

    /**
     * Interest held as a String alongside the int interestAmount below. The two are set
     * independently, and nothing here keeps them consistent.
     */
    private String cycleInterestAmount;

    private int interestAmount;

    private int periodNum;

    private String repayDate;

    private int status;

    public int getAmount() {
        return this.amount;
    }

    public String getCycleInterestAmount() {
        return this.cycleInterestAmount;
    }

    public int getInterestAmount() {
        return this.interestAmount;
    }

    public int getPeriodNum() {
        return this.periodNum;
    }

    public String getRepayDate() {
        return this.repayDate;
    }

    public int getStatus() {
        return this.status;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCycleInterestAmount(String cycleInterestAmount) {
        this.cycleInterestAmount = cycleInterestAmount;
    }

    public void setInterestAmount(int interestAmount) {
        this.interestAmount = interestAmount;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
