/*
 * Response for the card check, returning card type, issuer id, logo and a terms link, all as
 * strings with plain getters and setters.
 */
package com.huawei.wallet.business.paychange.function.qrcode.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayChangeQRCodeCheckBinResponse extends PayChangeResponse {

    private String cardType;

    private String issuerId;

    private String logo;

    /**
     * Kept as raw text; nothing here parses or checks its format, so callers get whatever string
     * was stored, including null.
     */
    private String tncUrl;

    public PayChangeQRCodeCheckBinResponse() {
    }

    public String getCardType() {
        return cardType;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getLogo() {
        return logo;
    }

    public String getTncUrl() {
        return tncUrl;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTncUrl(String tncUrl) {
        this.tncUrl = tncUrl;
    }
}
