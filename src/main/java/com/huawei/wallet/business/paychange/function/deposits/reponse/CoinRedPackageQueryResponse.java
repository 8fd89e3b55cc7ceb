/*
 * Carries a red-package balance result on top of PayChangeResponse: a balance, an invalid date and
 * a lapsed amount.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinRedPackageQueryResponse extends PayChangeResponse {
    /**
     * Amounts and the date stay as text with no format checks, and each getter returns null until
     * its setter runs.
     */
    private String balance;

    private String invalidDate;

    private String lapsedAmount;

    public String getBalance() {
        return this.balance;
    }

    public String getInvalidDate() {
        return this.invalidDate;
    }

    public String getLapsedAmount() {
        return this.lapsedAmount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setLapsedAmount(String lapsedAmount) {
        this.lapsedAmount = lapsedAmount;
    }
}
