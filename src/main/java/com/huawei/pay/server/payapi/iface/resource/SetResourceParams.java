package com.huawei.pay.server.payapi.iface.resource;

/**
 * The fields of the resource update request; clientPass is the warrant.
 */
public class SetResourceParams {
    private String resParamRequestId;

    private String clientID;

    private long time;

    private String userId;

    private String appPid;

    private String clientPass;

    private String walletAppId;

    private String data;

    private String dataID;

    public String getResParamRequestId() {
        return this.resParamRequestId;
    }

    public void setResParamRequestId(String resParamRequestId) {
        this.resParamRequestId = resParamRequestId;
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

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppPid() {
        return this.appPid;
    }

    public void setAppPid(String appPid) {
        this.appPid = appPid;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public String getWalletAppId() {
        return this.walletAppId;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataID() {
        return this.dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }
}
