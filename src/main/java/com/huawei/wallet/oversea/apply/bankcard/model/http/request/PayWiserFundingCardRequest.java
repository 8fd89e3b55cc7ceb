package com.huawei.wallet.oversea.apply.bankcard.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayWiserFundingCardRequest extends CardServerBaseRequest {

    @SerializedName("appId")
    private String h5AppId;
    private String cardMode;
    private String openId;

    @SerializedName("tokenId")
    private String pawiserTokenId;

    public String getCardMode() {
        return this.cardMode;
    }

    public String getH5AppId() {
        return this.h5AppId;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getPawiserTokenId() {
        return this.pawiserTokenId;
    }

    public void setCardMode(String str) {
        this.cardMode = str;
    }

    public void setH5AppId(String str) {
        this.h5AppId = str;
    }

    public void setOpenId(String str) {
        this.openId = str;
    }

    public void setPawiserTokenId(String str) {
        this.pawiserTokenId = str;
    }
}
