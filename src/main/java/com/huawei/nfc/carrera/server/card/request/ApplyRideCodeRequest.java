package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;

public class ApplyRideCodeRequest extends CardServerBaseRequest {
    private String userId;
    private String cityCode;
    private String serviceScope;
    private String refIds;
    private String opId;
    private String cardId;
    private String deviceId;
    private String mobile;
    private String idNum;
    private String name;
    private int needRegister;

    public String getUserId() {
        return this.userId;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getServiceScope() {
        return this.serviceScope;
    }

    public String getRefIds() {
        return this.refIds;
    }

    public String getOpId() {
        return this.opId;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdNum() {
        return this.idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeedRegister() {
        return this.needRegister;
    }

    public void setNeedRegister(int needRegister) {
        this.needRegister = needRegister;
    }
    private RideCodeInfoItem item;

    public ApplyRideCodeRequest() {
    }

    public ApplyRideCodeRequest(String userId, String deviceId, String refIds, RideCodeInfoItem item) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.refIds = refIds;
        this.item = item;
    }
}
