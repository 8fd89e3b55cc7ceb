/*
 * Card-list result that BancomatCardServer.getListCard returns, holding the AppCardInfo list and a
 * count beside it.
 */
package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.bancomat.model.bean.AppCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * @see com.huawei.wallet.business.bancomat.model.http.request.GetListCardRequest
 */
@KeepNotProguard
public class GetListCardResponse extends CardServerBaseResponse {
    private List<AppCardInfo> cards;
    /**
     * Stored separately from cards, and nothing here ties it to cards.size(). As a primitive int
     * it reads 0 when never set, while cards reads null.
     */
    private int count;

    public List<AppCardInfo> getCards() {
        return cards;
    }

    public int getCount() {
        return count;
    }

    public void setCards(List<AppCardInfo> cards) {
        this.cards = cards;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
