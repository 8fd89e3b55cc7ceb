/*
 * Reply listing other cards, with a card count and a marketing label, added to the shared card
 * server base response fields.
 */
package com.huawei.wallet.bankcard.server.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.common.model.Token2CardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetToken2OtherCardsListResponse extends CardServerBaseResponse {
    /**
     * With Gson, the JSON key "spanInfoList" fills this field, so a reply keyed "cardBeanList"
     * would leave it null.
     */
    @SerializedName("spanInfoList")
    private List<Token2CardInfo> cardBeanList;
    /**
     * A separate field that is not worked out from the list, so it can differ from cardBeanList's
     * size.
     */
    private int cardNum;
    private String marketingLabel;

    public List<Token2CardInfo> getCardBeanList() {
        return this.cardBeanList;
    }

    public int getCardNum() {
        return this.cardNum;
    }

    public String getMarketingLabel() {
        return this.marketingLabel;
    }

    public void setCardBeanList(List<Token2CardInfo> paramList) {
        this.cardBeanList = paramList;
    }

    public void setCardNum(int paramInt) {
        this.cardNum = paramInt;
    }

    public void setMarketingLabel(String paramString) {
        this.marketingLabel = paramString;
    }
}
