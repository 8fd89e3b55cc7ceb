/*
 * Plain holder for three strings: a base rate, a rate and an income. Getters and setters store and
 * return them unchanged, and no arithmetic relates the rates to the income here.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DepositData {
    private String baseRate;

    private String income;

    private String rate;

    public String getBaseRate() {
        return this.baseRate;
    }

    public String getIncome() {
        return this.income;
    }

    public String getRate() {
        return this.rate;
    }

    public void setBaseRate(String baseRate) {
        this.baseRate = baseRate;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
