package com.huawei.nfc.carrera.server.card.request;

public class QueryTrafficBonusRequest extends CardServerBaseRequest {
    private String activityCode;
    private String activityType;

    public String getActivityCode() {
        return this.activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getActivityType() {
        return this.activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
