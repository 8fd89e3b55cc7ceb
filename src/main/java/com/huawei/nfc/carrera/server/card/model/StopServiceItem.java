package com.huawei.nfc.carrera.server.card.model;

public class StopServiceItem {
    private String content;

    public String getContent() {
        return this.content;
    }
}
