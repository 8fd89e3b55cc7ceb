// Stand-in for com.valdenix.hcesdk.orm.database.CardData (the partner's HCE payment SDK): a
// provisioned card, stored on the phone.
package com.valdenix.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.util.Tlv;

@DatabaseTable
public class CardData {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String tokenID;
    @DatabaseField
    private String pan;
    @DatabaseField
    private String bankName;
    @DatabaseField
    private String cardType;
    @DatabaseField
    private String instNumber;
    @DatabaseField
    private String maskedRealPan;
    @DatabaseField
    private String maskedTokenPan;
    @DatabaseField
    private String issuerKeyA;
    @DatabaseField
    private String encryptedTLVs;
    @DatabaseField
    private TokenState tokenState;
    private Tlv tlvUnpredictableNumber;
    private Tlv tlvAmountAuthorised;
    private Tlv tlvTransactionCurrencyCode;

    public String getTokenID() {
        return tokenID;
    }

    public String getPan() {
        return pan;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getInstNumber() {
        return instNumber;
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public String getMaskedTokenPan() {
        return maskedTokenPan;
    }

    public String getGetIssuerKeyA() {
        return issuerKeyA;
    }

    public String getEncryptedTLVs() {
        return encryptedTLVs;
    }

    public TokenState getTokenState() {
        return tokenState;
    }

    public void setTokenState(TokenState tokenState) {
        this.tokenState = tokenState;
    }

    public Tlv getTlvUnpredictableNumber() {
        return tlvUnpredictableNumber;
    }

    public void setTlvUnpredictableNumber(Tlv tlvUnpredictableNumber) {
        this.tlvUnpredictableNumber = tlvUnpredictableNumber;
    }

    public Tlv getTlvAmountAuthorised() {
        return tlvAmountAuthorised;
    }

    public void setTlvAmountAuthorised(Tlv tlvAmountAuthorised) {
        this.tlvAmountAuthorised = tlvAmountAuthorised;
    }

    public Tlv getTlvTransactionCurrencyCode() {
        return tlvTransactionCurrencyCode;
    }

    public void setTlvTransactionCurrencyCode(Tlv tlvTransactionCurrencyCode) {
        this.tlvTransactionCurrencyCode = tlvTransactionCurrencyCode;
    }
}
