/*
 * Response to the card-roll call, adding lastDigits, cardRefId and productId to the BaseResponse
 * fields, each read under the key named in @SerializedName.
 */
package com.huawei.wallet.bankcard.zapper.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class ZapperCardRollResponse extends BaseResponse {
    @SerializedName("lastDigits")
    private String lastDigits;
    /**
     * Same key name as the cardRefId sent by ZapperChangeAliasRequest and ZapperDeleteCardRequest.
     */
    @SerializedName("cardRefId")
    private String cardRefId;
    @SerializedName("productId")
    private String productId;

    public String getLastDigits() {
        return this.lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
