/*
 * Request carrying a device id and device type as public strings.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class CheckDeviceParameterRequest extends CardServerBaseRequest
{
    public String deviceId;
    public String deviceType;
    
    public CheckDeviceParameterRequest() {
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    /**
     * Overrides the parent's accessors so that the device type is stored in this class's own
     * field.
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
