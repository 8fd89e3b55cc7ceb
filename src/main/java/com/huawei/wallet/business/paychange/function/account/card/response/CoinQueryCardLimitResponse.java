/*
 * Response carrying card limits: it extends PayChangeResponse with the maximum daily total and the
 * maximum single amount, both kept as strings exactly as received and null until set.
 */
package com.huawei.wallet.business.paychange.function.account.card.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinQueryCardLimitResponse extends PayChangeResponse {
    /**
     * Package-private, unlike singleLimitMax, so code in this package can read or write it without
     * the accessors.
     */
    String daySumLimitMax;
    private String singleLimitMax;

    public CoinQueryCardLimitResponse() {
    }

    public String getDaySumLimitMax() {
        return this.daySumLimitMax;
    }

    public String getSingleLimitMax() {
        return this.singleLimitMax;
    }

    public void setDaySumLimitMax(String daySumLimitMax) {
        this.daySumLimitMax = daySumLimitMax;
    }

    public void setSingleLimitMax(String singleLimitMax) {
        this.singleLimitMax = singleLimitMax;
    }
}
