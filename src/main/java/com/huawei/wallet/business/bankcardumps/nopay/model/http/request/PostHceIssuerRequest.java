package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

/**
 * Posts an HCE card's art, type and issuer to the server.
 */
public class PostHceIssuerRequest extends BaseRequest {
    @SerializedName("cardArt")
    private String cardArt;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("issuerId")
    private String issuerId;

    public PostHceIssuerRequest(String cardArt, String cardType, String issuerId) {
        this.cardArt = cardArt;
        this.cardType = cardType;
        this.issuerId = issuerId;
    }

    @Override
    public String getRequestCmd() {
        return "post.hce.issuer";
    }
}
