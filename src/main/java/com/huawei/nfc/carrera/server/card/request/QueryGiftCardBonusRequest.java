package com.huawei.nfc.carrera.server.card.request;

public class QueryGiftCardBonusRequest extends CardServerBaseRequest {
    private String activityCode;

    public String getActivityCode() {
        return this.activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }
}
