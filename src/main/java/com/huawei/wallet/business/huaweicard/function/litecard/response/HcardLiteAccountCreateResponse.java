/*
 * Reply for lite account creation that adds a credit limit, an origin coin status and an origin
 * coin type, all kept as strings, to HuaweiCardBaseResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardLiteAccountCreateResponse extends HuaweiCardBaseResponse {
    /**
     * Fixed status text "PROCESS"; because statuses here are strings, a check against it must use
     * equals, not ==.
     */
    public static final String OPEN_CARD_STATUS_PROCESS = "PROCESS";
    /**
     * Held as text, so any numeric use needs parsing by the caller.
     */
    private String creditLimit;
    private String originCoinStatus;
    private String originCoinType;

    public String getCreditLimit() {
        return this.creditLimit;
    }

    public String getOriginCoinStatus() {
        return this.originCoinStatus;
    }

    public String getOriginCoinType() {
        return this.originCoinType;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setOriginCoinStatus(String originCoinStatus) {
        this.originCoinStatus = originCoinStatus;
    }

    public void setOriginCoinType(String originCoinType) {
        this.originCoinType = originCoinType;
    }
}
