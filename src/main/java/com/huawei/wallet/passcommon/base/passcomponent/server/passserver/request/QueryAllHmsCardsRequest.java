/*
 * Request model that carries only a device type and a device id for querying all HMS cards; it
 * extends CardServerBaseRequest rather than the BaseLib base used by most sibling requests.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryAllHmsCardsRequest extends CardServerBaseRequest {
    public String deviceType;
    public String deviceId;

    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
