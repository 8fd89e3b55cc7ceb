/*
 * Holds three values from a card-server response: limits on one-time-code verifications and
 * requests, and a code expiry. The setters store each value exactly as given, with no parsing or
 * checks.
 */
package com.huawei.wallet.nfc.bankcard.visa.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class VISAActivationCodeResponse extends CardServerBaseResponse {
    /**
     * All three values are kept as strings, so a caller that needs a count or a time must parse it
     * and handle null or malformed text itself.
     */
    private String maxOTPVerificationAllowed;

    private String maxOTPRequestsAllowed;

    private String codeExpiration;

    public String getMaxOTPVerificationAllowed() {
        return this.maxOTPVerificationAllowed;
    }

    public void setMaxOTPVerificationAllowed(String maxOTPVerificationAllowed) {
        this.maxOTPVerificationAllowed = maxOTPVerificationAllowed;
    }

    public String getMaxOTPRequestsAllowed() {
        return this.maxOTPRequestsAllowed;
    }

    public void setMaxOTPRequestsAllowed(String maxOTPRequestsAllowed) {
        this.maxOTPRequestsAllowed = maxOTPRequestsAllowed;
    }

    public String getCodeExpiration() {
        return this.codeExpiration;
    }

    public void setCodeExpiration(String codeExpiration) {
        this.codeExpiration = codeExpiration;
    }
}
