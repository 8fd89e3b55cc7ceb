/*
 * Response for creating a precharge payment. It holds the created PrechargeOrder and an int
 * invalidTime alongside the fields inherited from PayChangeResponse.
 */
package com.huawei.wallet.business.paychange.function.zero.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargePayCreateResponse extends PayChangeResponse {
    /**
     * Primitive int, so it reads 0 when never set. This class fixes no unit for the value.
     */
    private int invalidTime;
    private PrechargeOrder prechargeOrder;

    public int getInvalidTime() {
        return this.invalidTime;
    }

    /**
     * Returns the stored reference itself, or null if nothing was set.
     */
    public PrechargeOrder getPrechargeOrder() {
        return this.prechargeOrder;
    }

    public void setInvalidTime(int iValidTime) {
        this.invalidTime = iValidTime;
    }

    public void setPrechargeOrder(PrechargeOrder prechargeOrder) {
        this.prechargeOrder = prechargeOrder;
    }
}
