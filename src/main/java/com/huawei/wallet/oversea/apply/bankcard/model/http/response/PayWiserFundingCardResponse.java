package com.huawei.wallet.oversea.apply.bankcard.model.http.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * Reply of the funding card query: the funding card's name, masked number, logo, id and type.
 */
public class PayWiserFundingCardResponse extends CardServerBaseResponse {
    private String name;
    private String cardMaskNo;
    private String logo;
    private String id;
    private String type;

    public String getName() {
        return name;
    }

    public String getCardMaskNo() {
        return cardMaskNo;
    }

    public String getLogo() {
        return logo;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
