package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryCardNoticeResponse extends CardServerBaseResponse {
    /**
     * Starts as an empty list. setCardNotices replaces the reference, so null is possible after a
     * set.
     */
    public List<CardNotice> cardNotices = new ArrayList<CardNotice>();

    public List<CardNotice> getCardNotices() {
        return cardNotices;
    }

    public void setCardNotices(List<CardNotice> cardNotices) {
        this.cardNotices = cardNotices;
    }

}
