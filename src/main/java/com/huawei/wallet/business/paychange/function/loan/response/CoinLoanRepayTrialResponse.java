/*
 * Holds a repayment trial result as two amount strings, capital and interest, with plain
 * accessors.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanRepayTrialResponse extends PayChangeResponse {
    /**
     * Neither value is parsed or summed here, so a caller needing a total must convert both and
     * handle null.
     */
    private String capitalAmount;
    private String interestAmount;

    public String getCapitalAmount() {
        return this.capitalAmount;
    }

    public String getInterestAmount() {
        return this.interestAmount;
    }

    public void setCapitalAmount(String capitalAmount) {
        this.capitalAmount = capitalAmount;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }
}
