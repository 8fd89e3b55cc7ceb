/*
 * Holds the two values delivered by the card-limit query callback in CheckOpenCardConditionTask:
 * the query code and the CardLimitInfo. If the callback never fires before the wait ends,
 * queryCode stays 0 and cardLimitInfo stays null.
 */
package com.huawei.wallet.transportationcard.function.activities.resopnse;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;

public class CheckCardLimitInfoResponse {
    public CardLimitInfo cardLimitInfo;

    public int queryCode;


    public CardLimitInfo getCardLimitInfo() {
        return cardLimitInfo;
    }


    public int getQueryCode() {
        return queryCode;
    }


    public void setCardLimitInfo(CardLimitInfo cardLimitInfo) {
        this.cardLimitInfo = cardLimitInfo;
    }


    public void setQueryCode(int queryCode) {
        this.queryCode = queryCode;
    }
}
