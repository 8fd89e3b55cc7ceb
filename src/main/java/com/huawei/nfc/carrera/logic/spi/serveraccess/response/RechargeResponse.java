/*
 * Reports a recharge outcome; success starts true, so a response never given setSuccess(false)
 * reads as successful.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

public class RechargeResponse extends BaseResponse {

    private boolean success = true;

    public RechargeResponse() {
    }

    public boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
