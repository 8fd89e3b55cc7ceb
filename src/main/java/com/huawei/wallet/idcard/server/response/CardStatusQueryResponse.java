package com.huawei.wallet.idcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.List;

/**
 * The identity cards the card status query found.
 */
public class CardStatusQueryResponse extends CardServerBaseResponse {
    private List<IdCardStatusItem> data;

    public List<IdCardStatusItem> getData() {
        return data;
    }

    public void setData(List<IdCardStatusItem> data) {
        this.data = data;
    }
}
