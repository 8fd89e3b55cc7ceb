/*
 * Holds three identifiers, deviceId, hagTraceId and udid, as plain strings. All are null until
 * set, and no accessor validates or derives them.
 */
package com.huawei.scanall.model;

public class InquiryModel {
    public String deviceId;
    public String hagTraceId;
    public String udid;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getHagTraceId() {
        return this.hagTraceId;
    }

    public String getUdid() {
        return this.udid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHagTraceId(String hagTraceId) {
        this.hagTraceId = hagTraceId;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
