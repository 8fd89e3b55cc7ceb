package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessQueryOrderResultResponse extends CardServerBaseResponse {
    private String srcTranID;
    private int orderResult;
    private String orderStatus;

    public String getSrcTranID() {
        return this.srcTranID;
    }

    public int getOrderResult() {
        return this.orderResult;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }
}
