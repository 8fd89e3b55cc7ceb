/*
 * Holds the outcome of a validation call: a status string, two flags, client information, a
 * passcode conversation identifier and an issuer identifier. Status is meant to be compared with
 * the two constants declared below.
 */
package com.huawei.wallet.nfc.bankcard.visa.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class VISAValidateJweResponse extends CardServerBaseResponse {
    /**
     * Compare status with STATUS_OK.equals(status) so a null status does not throw. Because
     * setStatus accepts any string, a value that is neither constant is possible and must be
     * handled.
     */
    public static final String STATUS_OK = "OK";

    public static final String STATUS_FAILED = "FAILED";

    private String status;

    /**
     * The two is-prefixed flags are strings, not booleans, so callers must compare them as text
     * and cope with null.
     */
    private String isPassCodeRequired;

    private String isTsAndCsAccepted;

    private String clientInformation;

    private String passCodeConversationID;

    private String issuerId;

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsPassCodeRequired() {
        return this.isPassCodeRequired;
    }

    public void setIsPassCodeRequired(String isPassCodeRequired) {
        this.isPassCodeRequired = isPassCodeRequired;
    }

    public String getIsTsAndCsAccepted() {
        return this.isTsAndCsAccepted;
    }

    public void setIsTsAndCsAccepted(String isTsAndCsAccepted) {
        this.isTsAndCsAccepted = isTsAndCsAccepted;
    }

    public String getClientInformation() {
        return this.clientInformation;
    }

    public void setClientInformation(String clientInformation) {
        this.clientInformation = clientInformation;
    }

    public String getPassCodeConversationID() {
        return this.passCodeConversationID;
    }

    public void setPassCodeConversationID(String passCodeConversationID) {
        this.passCodeConversationID = passCodeConversationID;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
