package com.valdenix.hcesdk.api;

import com.google.gson.annotations.SerializedName;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;

import java.util.List;

public class HceCardInfo {

    public String getBankName() {
        return this.bankName;
    }

    public String getCardState() {
        return this.cardState;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getEncryptedTLV() {
        return this.encryptedTLV;
    }

    public String getInitQuota() {
        return this.initQuota;
    }

    public String getInstNumber() {
        return this.instNumber;
    }

    public String getIssuerKeyA() {
        return this.issuerKeyA;
    }

    public String getMaskedPan() {
        return this.maskedPan;
    }

    public String getMaskedToken() {
        return this.maskedToken;
    }

    public String getPanExpiry() {
        return this.panExpiry;
    }

    public String getPanHash() {
        return this.panHash;
    }

    public String getTokenID() {
        return this.tokenID;
    }

    public List<TokenKeyType> getTokenKey() { return tokenKey; }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    public void setInitQuota(String initQuota) {
        this.initQuota = initQuota;
    }

    public void setInstNumber(String instNumber) {
        this.instNumber = instNumber;
    }

    public void setIssuerKeyA(String issuerKeyA) {
        this.issuerKeyA = issuerKeyA;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setMaskedToken(String maskedToken) {
        this.maskedToken = maskedToken;
    }

    public void setPanExpiry(String panExpiry) {
        this.panExpiry = panExpiry;
    }

    public void setPanHash(String panHash) {
        this.panHash = panHash;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTokenKey(List<TokenKeyType> tokenKey) { this.tokenKey = tokenKey; }


    @SerializedName("tokenID")
    private String tokenID;

    @SerializedName("panHash")
    private String panHash;

    @SerializedName("maskedToken")
    private String maskedToken;

    @SerializedName("maskedPan")
    private String maskedPan;

    @SerializedName("panExpiry")
    private String panExpiry;

    @SerializedName("instNumber")
    private String instNumber;

    @SerializedName("initQuota")
    private String initQuota;

    @SerializedName("cardState")
    private String cardState;

    @SerializedName("encryptedTLV")
    private String encryptedTLV;

    @SerializedName("cardType")
    private String cardType;

    @SerializedName("issuerKeyA")
    private String issuerKeyA;

    @SerializedName("bankName")
    private String bankName;

    @SerializedName("tokenKey")
    private List<TokenKeyType> tokenKey;
}
