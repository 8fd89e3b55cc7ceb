/*
 * Plain data holder for a chip or cloud payment exchange: it only stores values through getters
 * and setters, with no validation and no logic tying the fields together. The first five fields
 * are private and reachable only through their accessors. The later fields are public, so other
 * code can read or write them directly as well as through the accessors.
 */
package com.huawei.wallet.business.financialcommon.api.model.overseas;

public class ChipCloudPayInfo {
    private String orderInfo;
    private String secret;
    private String tokenInfo;
    /**
     * Stays false until setSuccess(true) is called, because isSuccess simply reports this field.
     */
    private boolean success;
    private String merchantId;
    public static final String SEPARATOR = ":";
    /**
     * Public, so a direct write skips setChipPayEnabled; its getter uses the get prefix rather
     * than is.
     */
    public boolean chipPayEnabled;
    public String cardToken;
    public String expiryDate;
    public String payload;
    public String sessionId;

    /**
     * Public like the fields above it, with only a plain getter and setter and no checks on the
     * value.
     */
    public String signature;

    public String getCardToken() {
        return cardToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPayload() {
        return payload;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getSignature() {
        return signature;
    }

    public boolean getChipPayEnabled() {
        return this.chipPayEnabled;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into chipPayEnabled.
     */
    public void setChipPayEnabled(boolean isChipEnabled) {
        this.chipPayEnabled = isChipEnabled;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getSecret() {
        return secret;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setTokenInfo(String tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
