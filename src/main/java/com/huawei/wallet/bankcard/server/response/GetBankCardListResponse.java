/*
 * Reply carrying the user's combined bank card entries as a list, added to the shared card server
 * base response fields.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.server.response.model.CombinationBankCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetBankCardListResponse extends CardServerBaseResponse {
    /**
     * The getter and setter share this one reference, so the list is never copied.
     */
    private List<CombinationBankCardInfo> cardList;

    public List<CombinationBankCardInfo> getCardList() {
        return this.cardList;
    }

    public void setCardList(List<CombinationBankCardInfo> paramList) {
        this.cardList = paramList;
    }
}
