/*
 * Holds three strings on top of CardServerBaseRequest: deviceId, deviceIdType and platformType.
 * Each sits in a private field behind a getter and setter that store the value unchecked, so
 * fields stay null until set and any string, empty included, is kept as given.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetUnionpayLoginUrlResquest extends CardServerBaseRequest {
    private String deviceId;

    private String deviceIdType;

    private String platformType;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIdType() {
        return deviceIdType;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
