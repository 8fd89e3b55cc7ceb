/*
 * Request carrying a tips string together with the device id and device type it applies to.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class CardServiceNoticeTipsRequest extends CardServerBaseRequest
{
    public String deviceId;
    public String deviceType;
    public String tips;
    
    public CardServiceNoticeTipsRequest() {
    }
    
    public String getTips() {
        return this.tips;
    }
    
    public void setTips(final String tips) {
        this.tips = tips;
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    /**
     * Overrides the parent's device-type getter and setter so that both read and write this
     * class's own deviceType field.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
    }
    
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
    
    @Override
    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }
}
