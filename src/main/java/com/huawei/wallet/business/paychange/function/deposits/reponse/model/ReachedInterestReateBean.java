/*
 * Wraps a list of DepositRate entries. getRates returns the stored list itself, and it is null
 * until setRates is called.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ReachedInterestReateBean {
    private List<DepositRate> rates;

    public List<DepositRate> getRates() {
        return this.rates;
    }

    public void setRates(List<DepositRate> rates) {
        this.rates = rates;
    }
}
