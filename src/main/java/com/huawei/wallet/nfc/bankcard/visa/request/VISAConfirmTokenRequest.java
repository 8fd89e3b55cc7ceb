/*
 * Reports the outcome of placing a token, extending ServerAccessBaseRequest. The only constructor
 * takes the cplc and the provisioned token id, so both are set before any other field; status,
 * failure reason, reason code, APDU line, reperso flag and version details are filled in by
 * setters afterwards. cplc goes through the inherited setCplc, since this class declares no cplc
 * field of its own.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class VISAConfirmTokenRequest extends ServerAccessBaseRequest {
    /**
     * Status strings; setProvisioningStatus itself stores any string without checking it against
     * them.
     */
    public static final String PROVISIONING_STATUS_FAILURE = "FAILURE";
    public static final String PROVISIONING_STATUS_SUCCESS = "SUCCESS";
    private String apduLine;
    private String clientVersion;
    private String failureReason;
    private String provisionedTokenID;
    private String provisioningStatus;
    private String reasonCode;
    private String reperso;
    private String romVersion;
    private String terminal;

    /**
     * There is no no-arg constructor, so code that builds this request must supply both values;
     * neither is checked, so null is stored as given.
     */
    public VISAConfirmTokenRequest(String cplc, String provisionedTokenID) {
        setCplc(cplc);
        setProvisionedTokenID(provisionedTokenID);
    }

    public String getProvisionedTokenID() {
        return this.provisionedTokenID;
    }

    public void setProvisionedTokenID(String provisionedTokenID) {
        this.provisionedTokenID = provisionedTokenID;
    }

    public String getProvisioningStatus() {
        return this.provisioningStatus;
    }

    public void setProvisioningStatus(String provisioningStatus) {
        this.provisioningStatus = provisioningStatus;
    }

    public String getFailureReason() {
        return this.failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getApduLine() {
        return this.apduLine;
    }

    public void setApduLine(String apduLine) {
        this.apduLine = apduLine;
    }

    public String getReasonCode() {
        return this.reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReperso() {
        return this.reperso;
    }

    public void setReperso(String reperso) {
        this.reperso = reperso;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
