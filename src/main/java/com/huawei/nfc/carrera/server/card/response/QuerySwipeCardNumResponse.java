package com.huawei.nfc.carrera.server.card.response;

public class QuerySwipeCardNumResponse extends CardServerBaseResponse {
    private String swipeNum;
    private String successionMaxNum;
    private String nowSuccessionNum;

    public String getSwipeNum() {
        return this.swipeNum;
    }

    public String getSuccessionMaxNum() {
        return this.successionMaxNum;
    }

    public String getNowSuccessionNum() {
        return this.nowSuccessionNum;
    }
}
