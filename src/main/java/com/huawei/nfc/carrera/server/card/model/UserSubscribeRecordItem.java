package com.huawei.nfc.carrera.server.card.model;

public class UserSubscribeRecordItem {
    private String userId;
    private String status;

    public String getUserId() {
        return this.userId;
    }

    public String getStatus() {
        return this.status;
    }
}
