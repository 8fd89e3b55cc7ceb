/*
 * Response holder carrying a single isStandard value, set and read as is.
 */
package com.huawei.wallet.business.paychange.function.account.create.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinAccountAddressCheckResponse extends PayChangeResponse {
    /**
     * A String, not a boolean, so callers compare text, and they get null when it was never set.
     */
    private String isStandard;

    public String getIsStandard() {
        return this.isStandard;
    }

    public void setIsStandard(String isStandard) {
        this.isStandard = isStandard;
    }
}
