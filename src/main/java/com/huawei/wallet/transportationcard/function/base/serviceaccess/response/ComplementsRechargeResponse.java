/*
 * Response model that extends TransServerAccessApduBaseResponse with one extra field, apduCount.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ComplementsRechargeResponse extends TransServerAccessApduBaseResponse {
    /**
     * The count is kept as a string rather than a number and is null until set.
     */
    private String apduCount;

    public String getApduCount() {
        return this.apduCount;
    }

    public void setApduCount(String apduCount) {
        this.apduCount = apduCount;
    }
}
