package com.huawei.nfc.carrera.server.card.response;

import java.util.List;

public class QueryRecommandIssuerResponse extends CardServerBaseResponse {
    private List<RecommandIssuerInfo> data;

    public void setData(List<RecommandIssuerInfo> data) {
        this.data = data;
    }
}
