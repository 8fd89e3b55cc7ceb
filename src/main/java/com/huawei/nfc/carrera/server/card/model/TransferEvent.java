package com.huawei.nfc.carrera.server.card.model;

public class TransferEvent {
    private String eventId;
    private String orderNo;
    private String source;

    public String getEventId() {
        return this.eventId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getSource() {
        return this.source;
    }
}
