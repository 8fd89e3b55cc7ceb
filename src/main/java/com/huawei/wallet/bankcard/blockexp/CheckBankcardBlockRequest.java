/*
 * Block check request that adds one public checkValue string to the fields of BlockExpRequest.
 */
package com.huawei.wallet.bankcard.blockexp;

public class CheckBankcardBlockRequest extends BlockExpRequest {
    public String checkValue;
    public String getCheckValue() {
        return this.checkValue;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }
}
