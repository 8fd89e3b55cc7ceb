package com.huawei.nfc.carrera.server.card.request;

public class RefundDetailRequest extends CardServerBaseRequest {
    private String issuerId;
    private String cplc;
    private String orderNum;
    private String userId;
    private String orderType;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getOrderType() {
        return this.orderType;
    }
}
