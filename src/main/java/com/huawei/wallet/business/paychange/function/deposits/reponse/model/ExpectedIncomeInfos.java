/*
 * Plain mutable holder for one income record bounded by a start date and an end date, with its
 * expected income and interest amount. All values are raw strings, set and returned unchanged.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 收益对象
 */
@KeepNotProguard
public class ExpectedIncomeInfos {
    /**
     * Dates are plain strings, and no ordering between startDate and endDate is checked here.
     */
    private String endDate;
    private String expectedIncome;
    private String interestAmount;
    private String startDate;

    public String getEndDate() {
        return this.endDate;
    }

    public String getExpectedIncome() {
        return this.expectedIncome;
    }

    public String getInterestAmount() {
        return this.interestAmount;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExpectedIncome(String expectedIncome) {
        this.expectedIncome = expectedIncome;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
