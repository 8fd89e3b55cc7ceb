package com.huawei.nfc.carrera.server.card.request;

public class GetRideCodeRequest extends CardServerBaseRequest {
    private String timestamps;

    public String getTimestamps() {
        return this.timestamps;
    }

    public void setTimestamps(String timestamps) {
        this.timestamps = timestamps;
    }
}
