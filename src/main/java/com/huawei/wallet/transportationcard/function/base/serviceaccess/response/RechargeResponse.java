/*
 * Recharge reply that adds int and String code constants and an enabled flag to BaseResponse.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

public class RechargeResponse extends BaseResponse {
    public static final int CODE_4005 = 4005;
    public static final int CODE_4006 = 4006;
    public static final String CODE_902 = "902";
    public static final String CODE_11 = "11";
    public static final String CODE_12 = "12";

    /**
     * Starts true, so a response counts as enabled unless something calls setEnabled(false) or
     * assigns the field.
     */
    public boolean enabled = true;

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
