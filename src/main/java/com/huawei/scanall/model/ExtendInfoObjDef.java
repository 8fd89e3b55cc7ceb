/*
 * Plain holder for four strings: clientVersion, deviceId, prodPkgName and utterance. All are null
 * until their setters run, each getter returns the field as stored, and because the fields are
 * public they can also be written directly without the setters.
 */
package com.huawei.scanall.model;

public class ExtendInfoObjDef {
    public String clientVersion;
    public String deviceId;
    public String prodPkgName;
    public String utterance;

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getProdPkgName() {
        return this.prodPkgName;
    }

    public String getUtterance() {
        return this.utterance;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProdPkgName(String prodPkgName) {
        this.prodPkgName = prodPkgName;
    }

    public void setUtterance(String utterance) {
        this.utterance = utterance;
    }
}
