/*
 * Carries the fields of a card provisioning request as plain properties on top of
 * CardServerBaseRequest. These are an authentication token, device id, first-enrollment marker,
 * issuer id, terms acceptance timestamp, and two wallet identifiers. The only constructor takes
 * the acceptance timestamp, so that field is set from creation while the others stay null until
 * their setters run.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ProvisionCardRequest extends CardServerBaseRequest {
    private static final String DATE_FORMATTER = "yyyy-MM-dd’T’HH:mm:ss";
    private String authenticationToken;
    private String deviceId;
    /**
     * Kept as a String rather than a boolean, so callers decide its text form.
     */
    private String firstEnrollment;
    private String issuerId;
    private String tncAcceptanceTimestamp;
    private String walletApplicationId;
    private String walletIdFromThalesSdk;

    /**
     * The timestamp is stored exactly as passed, with no parsing or format check.
     * setTncAcceptanceTimestamp can replace it later.
     */
    public ProvisionCardRequest(String tncTime) {
        this.tncAcceptanceTimestamp = tncTime;
    }

    public String getAuthenticationToken() {
        return this.authenticationToken;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFirstEnrollment() {
        return this.firstEnrollment;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getTncAcceptanceTimestamp() {
        return this.tncAcceptanceTimestamp;
    }

    public String getWalletApplicationId() {
        return this.walletApplicationId;
    }

    public String getWalletIdFromThalesSdk() {
        return this.walletIdFromThalesSdk;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirstEnrollment(String firstEnrollment) {
        this.firstEnrollment = firstEnrollment;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setTncAcceptanceTimestamp(String tncAcceptanceTimestamp) {
        this.tncAcceptanceTimestamp = tncAcceptanceTimestamp;
    }

    public void setWalletApplicationId(String walletApplicationId) {
        this.walletApplicationId = walletApplicationId;
    }

    public void setWalletIdFromThalesSdk(String walletIdFromThalesSdk) {
        this.walletIdFromThalesSdk = walletIdFromThalesSdk;
    }

}
