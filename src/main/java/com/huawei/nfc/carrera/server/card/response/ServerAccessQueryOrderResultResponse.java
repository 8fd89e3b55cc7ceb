package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessQueryOrderResultResponse extends ServerAccessBaseResponse {
    private int orderResult;
    private String orderStatus;

    public int getOrderResult() {
        return this.orderResult;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }
}
