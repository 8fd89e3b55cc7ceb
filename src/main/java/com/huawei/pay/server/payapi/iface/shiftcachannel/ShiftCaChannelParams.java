package com.huawei.pay.server.payapi.iface.shiftcachannel;

/**
 * The fields of the shiftCaChannel request; fingerPrint or payPass is the warrant.
 */
public class ShiftCaChannelParams {
    private String userId;

    private String clientID;

    private long time;

    private String requestId;

    private String sdkVersion;

    private String commander;

    private String st;

    private String walletAppId;

    private String stSite;

    private String deviceId;

    private String orderNo;

    private String fingerPrint;

    private String payPass;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClientID() {
        return this.clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getCommander() {
        return this.commander;
    }

    public void setCommander(String commander) {
        this.commander = commander;
    }

    public String getSt() {
        return this.st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getWalletAppId() {
        return this.walletAppId;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }

    public String getStSite() {
        return this.stSite;
    }

    public void setStSite(String stSite) {
        this.stSite = stSite;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getFingerPrint() {
        return this.fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getPayPass() {
        return this.payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }
}
