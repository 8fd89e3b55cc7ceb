/*
 * Plain data holder for repayment financing income figures. The three amounts are stored as boxed
 * Integer and the yearly rate is kept as a String, each set and read through its own getter and
 * setter with no checks or conversion.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinancialRepayIncomeInfo {
    /**
     * Boxed, so an absent value stays null, and unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer accumulatedIncome;

    private Integer currentFinancialAmt;

    private Integer lastFinancialIncome;

    private String yearRate;

    public Integer getAccumulatedIncome() {
        return accumulatedIncome;
    }

    public Integer getCurrentFinancialAmt() {
        return currentFinancialAmt;
    }

    public Integer getLastFinancialIncome() {
        return lastFinancialIncome;
    }

    public String getYearRate() {
        return yearRate;
    }

    public void setAccumulatedIncome(Integer accumulatedIncome) {
        this.accumulatedIncome = accumulatedIncome;
    }

    public void setCurrentFinancialAmt(Integer currentFinancialAmt) {
        this.currentFinancialAmt = currentFinancialAmt;
    }

    public void setLastFinancialIncome(Integer lastFinancialIncome) {
        this.lastFinancialIncome = lastFinancialIncome;
    }

    public void setYearRate(String yearRate) {
        this.yearRate = yearRate;
    }
}
