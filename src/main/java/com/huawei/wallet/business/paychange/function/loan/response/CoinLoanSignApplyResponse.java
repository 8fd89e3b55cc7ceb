/*
 * Holds the applyElements string returned for a sign application, with a plain getter and setter.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanSignApplyResponse extends PayChangeResponse {
    /**
     * Stored as given and unparsed, and null until set.
     */
    private String applyElements;

    public String getApplyElements() {
        return this.applyElements;
    }

    public void setApplyElements(String applyElements) {
        this.applyElements = applyElements;
    }
}
