/*
 * Response of the quick-pay company list query, holding the parsed cards; the list stays null when
 * the server sent no list or parsing failed.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.QuickPayCard;

import java.util.List;

/**
 * 查询快速支付应用返回结果
 */
public class QueryQuickPayCardInfoResponse extends CardServerBaseResponse {


    public List<QuickPayCard> quickPayCards;

    public List<QuickPayCard> getQuickPayCards() {
        return quickPayCards;
    }

    public void setQuickPayCards(List<QuickPayCard> quickPayCards) {
        this.quickPayCards = quickPayCards;
    }
}
