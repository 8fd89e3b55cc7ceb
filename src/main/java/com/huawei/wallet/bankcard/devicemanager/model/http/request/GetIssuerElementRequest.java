/*
 * Request model for get.issuer.element, carrying an issuer id and an integer card type that the
 * constructor sets and the setters may change.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class GetIssuerElementRequest extends BaseRequest {
    @SerializedName("cardType")
    private int cardType;
    @SerializedName("issuerId")
    private String issuerId;

    /**
     * Both values must be supplied when the object is built with new; there is no no-argument
     * constructor, so cardType is never left at 0 by accident that way.
     */
    public GetIssuerElementRequest(String issuerId, int cardType) {
        this.issuerId = issuerId;
        this.cardType = cardType;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    @Override
    public String getRequestCmd() {
        return "get.issuer.element";
    }
}
