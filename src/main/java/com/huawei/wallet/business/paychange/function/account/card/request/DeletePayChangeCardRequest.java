/*
 * Request for removing a bound card: it extends PayChangeRequest with the card's bind id plus the
 * client pass, its type and the device id. All four are strings that stay null until their setters
 * run, and nothing is validated here.
 */
package com.huawei.wallet.business.paychange.function.account.card.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeletePayChangeCardRequest extends PayChangeRequest {
    private String bindId;
    /**
     * Kept as a plain string, and clientPassType beside it is set separately and never checked
     * against it.
     */
    private String clientPass;
    private String clientPassType;
    private String deviceId;

    public DeletePayChangeCardRequest() {
    }

    public String getBindId() {
        return this.bindId;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
