/*
 * Mutable holder for a service provider callback: id, name and result flag with full accessors,
 * plus device id, id type and callBack, which have setters only and cannot be read back through
 * this class.
 */
package com.huawei.nfc.carrera.server.card.model;

public class CallBackSpServer {
    public String spId;
    public String spName;
    /**
     * A boxed Boolean, so it can be null; unboxing it to boolean without a check throws
     * NullPointerException.
     */
    public Boolean successFlag;

    public Boolean getSuccessFlag() {
        return this.successFlag;
    }

    public String getSpName() {
        return this.spName;
    }

    public String getSpId() {
        return this.spId;
    }

    public void setSuccessFlag(Boolean successFlag) {
        this.successFlag = successFlag;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    private String deviceId;

    /** The device id (VUDID or UDID, as deviceIdType says) the provider is called back for. */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private String deviceIdType;

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }
    private Boolean callBack;

    public void setCallBack(Boolean callBack) {
        this.callBack = callBack;
    }
}
