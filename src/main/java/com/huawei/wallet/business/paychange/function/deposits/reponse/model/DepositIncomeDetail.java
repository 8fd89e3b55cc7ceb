/*
 * Pairs one income amount with its income date, both as unparsed strings.
 * DepositHistoryRecordResponse holds a list of these.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DepositIncomeDetail {
    private String income;

    private String incomeDate;

    public String getIncome() {
        return this.income;
    }

    public String getIncomeDate() {
        return this.incomeDate;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }
}
