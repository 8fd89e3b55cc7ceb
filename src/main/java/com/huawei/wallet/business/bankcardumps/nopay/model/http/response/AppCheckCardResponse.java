/*
 * Response model for card identity, status and binding details, plus CVM, enrolment id, issuer,
 * logo and terms fields (tncId, tncUrl). The first seven fields carry no @SerializedName and have
 * getters only, so with default Gson naming they are filled only by parsing, from keys equal to
 * their field names. The annotated fields also have setters.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class AppCheckCardResponse extends BaseResponse {
    private String accountInfo;
    private String bindInfo;
    private String cardId;
    private String cardName;
    private String cardNumber;
    private String cardSerial;
    private String cardStatus;

    /**
     * A primitive int can never be null. When the key is absent the initializer value 2 stays,
     * because Gson overwrites only the fields whose keys appear.
     */
    @SerializedName("cardType")
    private int cardType = 2;

    @SerializedName("cvm")
    private String cvm;

    @SerializedName("enrollId")
    private String enrollId;

    @SerializedName("issuerId")
    private String issuerId;

    @SerializedName("logo")
    private String logo;

    @SerializedName("tncId")
    private String tncId;

    @SerializedName("tncUrl")
    private String tncUrl;

    public int getCardType() {
        return this.cardType;
    }

    public String getCvm() {
        return this.cvm;
    }

    public String getEnrollId() {
        return this.enrollId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getTncId() {
        return this.tncId;
    }

    public String getTncUrl() {
        return this.tncUrl;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCvm(String cvm) {
        this.cvm = cvm;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTncId(String tncId) {
        this.tncId = tncId;
    }

    public void setTncUrl(String tncUrl) {
        this.tncUrl = tncUrl;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public String getBindInfo() {
        return bindInfo;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardSerial() {
        return cardSerial;
    }

    public String getCardStatus() {
        return cardStatus;
    }
}
