/*
 * Gson target for a JSON object whose "card_desc" array is read into a list of CardDescResponse.
 * The list stays null when the key is absent.
 */
package com.huawei.wallet.transportationcard.base.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 交通卡描述信息列表
 */
@KeepNotProguard
public class CardDescBean {
    @SerializedName("card_desc")
    List<CardDescResponse> cardDesc;

    public List<CardDescResponse> getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(List<CardDescResponse> cardDesc) {
        this.cardDesc = cardDesc;
    }
}
