/*
 * Plain holder for a summed income entry: expected income, interest amount and a single date
 * string, each set and returned as-is with no parsing.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 汇总收益对象
 */
@KeepNotProguard
public class ExpectedIncomeSum {
    private String expectedIncome;
    private String interestAmount;
    /**
     * A single date, unlike the start and end pair in ExpectedIncomeInfos.
     */
    private String staDate;

    public String getExpectedIncome() {
        return this.expectedIncome;
    }

    public String getInterestAmount() {
        return this.interestAmount;
    }

    public String getStaDate() {
        return this.staDate;
    }

    public void setExpectedIncome(String expectedIncome) {
        this.expectedIncome = expectedIncome;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    public void setStaDate(String staDate) {
        this.staDate = staDate;
    }
}
