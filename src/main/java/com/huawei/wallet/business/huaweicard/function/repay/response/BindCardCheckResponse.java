/*
 * Holds three text values from a bind-card check on top of the base response: an issuer name and
 * two limits. Nothing is parsed or validated, and each field is null until its setter runs.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindCardCheckResponse extends HuaweiCardBaseResponse {
    private String issuerName;
    /**
     * Both limits are Strings, so a caller doing arithmetic must parse them and handle null or
     * non-numeric text first.
     */
    private String payDayLimit;
    private String payLimit;

    public String getIssuerName() {
        return this.issuerName;
    }

    public String getPayDayLimit() {
        return this.payDayLimit;
    }

    public String getPayLimit() {
        return this.payLimit;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setPayDayLimit(String payDayLimit) {
        this.payDayLimit = payDayLimit;
    }

    public void setPayLimit(String payLimit) {
        this.payLimit = payLimit;
    }
}
