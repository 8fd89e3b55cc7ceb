/*
 * Response bean for the quick-bind pre-check. It reports the card type, a fake PAN, the issuer id,
 * a span reference id, whether fusion binding is supported and which card type is supported. It
 * also implements Serializable on top of extending CardServerBaseResponse, and its own fields are
 * all Strings, an int or a boolean.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class QuickBindPreCheckResponse extends CardServerBaseResponse implements Serializable {
    /**
     * Candidate values for supportedCardType, which is a String, so checks against them must use
     * equals; "00" is the value named NONE.
     */
    public static final String SUPPORTED_CARD_TYPE_10 = "10";
    public static final String SUPPORTED_CARD_TYPE_20 = "20";
    public static final String SUPPORTED_CARD_TYPE_NONE = "00";
    /**
     * An int kept separate from the String supportedCardType; this class does not keep the two in
     * step.
     */
    private int cardType;
    private String fakePan;
    private String issuerId;
    private String spanRefId;
    private boolean supportFusionBind;
    private String supportedCardType;

    public int getCardType() {
        return this.cardType;
    }

    public String getFakePan() {
        return this.fakePan;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getSpanRefId() {
        return this.spanRefId;
    }

    public String getSupportedCardType() {
        return this.supportedCardType;
    }

    public boolean isSupportFusionBind() {
        return this.supportFusionBind;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setFakePan(String fakePan) {
        this.fakePan = fakePan;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }

    public void setSupportFusionBind(boolean supportFusionBind) {
        this.supportFusionBind = supportFusionBind;
    }

    public void setSupportedCardType(String supportedCardType) {
        this.supportedCardType = supportedCardType;
    }
}
