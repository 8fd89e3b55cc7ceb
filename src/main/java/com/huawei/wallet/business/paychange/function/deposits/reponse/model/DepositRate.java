/*
 * Plain holder that pairs an interest rate with a reached per-day balance, both kept as unparsed
 * strings; ReachedInterestReateBean carries a list of these.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 利率
 */
@KeepNotProguard
public class DepositRate {
    /**
     * Stored as text exactly as set; this class does no numeric conversion.
     */
    private String interestRate;
    private String reachedPerDayBalance;

    public String getInterestRate() {
        return this.interestRate;
    }

    public String getReachedPerDayBalance() {
        return this.reachedPerDayBalance;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setReachedPerDayBalance(String reachedPerDayBalance) {
        this.reachedPerDayBalance = reachedPerDayBalance;
    }
}
