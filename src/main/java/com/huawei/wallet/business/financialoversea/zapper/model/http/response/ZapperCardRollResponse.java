/*
 * Extends the marketing response with the enrolled card's cardRefId, lastDigits and productId,
 * read through plain getters. ApplyZapperCardPresenter passes cardRefId both to the view's success
 * call and to the award log upload.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http.response;

import com.google.gson.annotations.SerializedName;

public class ZapperCardRollResponse extends MarketingADBaseResponse {
    /**
     * Has no initializer, so it stays null when the reply omits the key; nothing here checks it.
     */
    @SerializedName("cardRefId")
    private String cardRefId;
    @SerializedName("lastDigits")
    private String lastDigits;
    @SerializedName("productId")
    private String productId;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getLastDigits() {
        return this.lastDigits;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
