package com.huawei.nfc.carrera.server.card.request;

public class QueryTransactionsRequest extends CardServerBaseRequest {
    private String cardNo;
    private int limit;

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
