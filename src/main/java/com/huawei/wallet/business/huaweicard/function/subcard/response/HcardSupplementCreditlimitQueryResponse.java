/*
 * Holds a supplementary card's total and currently valid credit limits. SubCardServiceImpl parses
 * the reply into this one type for both the credit-limit query call and the credit-limit set call.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementCreditlimitQueryResponse extends HuaweiCardBaseResponse {
    /**
     * Both limits are Strings, not numbers, so any arithmetic or comparison needs the caller to
     * parse them first.
     */
    private String creditLimit;

    private String validCreditLimit;

    public String getCreditLimit() {
        return this.creditLimit;
    }

    public String getValidCreditLimit() {
        return this.validCreditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setValidCreditLimit(String validCreditLimit) {
        this.validCreditLimit = validCreditLimit;
    }
}
