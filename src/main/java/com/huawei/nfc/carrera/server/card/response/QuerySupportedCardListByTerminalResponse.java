package com.huawei.nfc.carrera.server.card.response;

public class QuerySupportedCardListByTerminalResponse extends CardServerBaseResponse {
    public String e;
    private String supportedCardList;

    public String getSupportedCardList() {
        return this.supportedCardList;
    }

    public void setSupportedCardList(String supportedCardList) {
        this.supportedCardList = supportedCardList;
    }
}
