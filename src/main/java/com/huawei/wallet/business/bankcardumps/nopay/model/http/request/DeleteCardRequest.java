package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

/**
 * Deletes a UMPS no-pay card by its reference id.
 */
public class DeleteCardRequest extends BaseRequest {
    @SerializedName("cardRefId")
    private String cardRefId;
    @SerializedName("cardBrand")
    private String cardBrand;

    public DeleteCardRequest(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    @Override
    public String getRequestCmd() {
        return "delete.app";
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }
}
