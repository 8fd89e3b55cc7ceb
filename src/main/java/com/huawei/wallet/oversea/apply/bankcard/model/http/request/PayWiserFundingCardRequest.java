/*
 * Request for funding card data that carries an app id, card mode, open id and token id beyond the
 * fields inherited from CardServerBaseRequest.
 */
package com.huawei.wallet.oversea.apply.bankcard.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayWiserFundingCardRequest extends CardServerBaseRequest {

    /**
     * Under Gson, h5AppId travels as appId and pawiserTokenId as tokenId, while cardMode and
     * openId keep their Java names in the JSON.
     */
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

    public void setCardMode(String cardMode) {
        this.cardMode = cardMode;
    }

    public void setH5AppId(String h5AppId) {
        this.h5AppId = h5AppId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPawiserTokenId(String pawiserTokenId) {
        this.pawiserTokenId = pawiserTokenId;
    }
}
