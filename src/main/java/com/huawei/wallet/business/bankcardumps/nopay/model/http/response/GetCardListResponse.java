/*
 * Gson model of a card-list reply: AppCardInfo records under "cards" and a separate "count" value.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetCardListResponse extends BaseResponse {

    /**
     * Starts as an empty list, so a reply without "cards" yields an empty list, not null;
     * setCards(null) undoes this.
     */
    @SerializedName("cards")
    private List<AppCardInfo> cards = new ArrayList<>(0);

    /**
     * Parsed independently of the list. Nothing here keeps it equal to cards.size(), and it is 0
     * when the key is missing.
     */
    @SerializedName("count")
    private int count;

    public List<AppCardInfo> getCards() {
        return this.cards;
    }

    public int getCount() {
        return this.count;
    }

    public void setCards(List<AppCardInfo> cards) {
        this.cards = cards;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
