/*
 * Result of the open-card condition check that CheckOpenCardConditionTask sends to its callback.
 * The inherited returnCode says which check stopped the flow, or 0 when all checks passed. Each
 * constructor fills returnCode plus only the extra fields that one outcome needs, and every other
 * field stays null or 0.
 */
package com.huawei.wallet.transportationcard.function.activities.resopnse;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class CheckOpenCardConditionResponse extends CardServerBaseResponse {

    /**
     * Return codes used by CheckOpenCardConditionTask, running consecutively from 11330001 to
     * 11330009. Besides these the task also reports 0 when every check passed and 1 when the
     * issuer id or its issuer info is missing.
     */
    public static final int CODE_CARD_NOT_FOUND = 11330001;
    public static final int CODE_NEED_UPDATE_DIALOG = 11330002;
    public static final int CODE_ISSUE_ENTRANCE_BUSY = 11330003;
    public static final int CODE_AID_CONFLICT = 11330004;
    public static final int CODE_MAX_CARD_SIZE_REACHED = 11330005;
    public static final int CODE_THIRD_PARTY_OPEN = 11330006;
    public static final int CODE_NFC_DISABLED = 11330007;
    public static final int CODE_ALREADY_ADDED = 11330008;
    public static final int CODE_CARD_STATUS_INVALID = 11330009;

    /**
     * Filled only for the AID conflict outcome, with the issuer that clashes with the requested
     * card.
     */
    public IssuerInfoItem issuerInfoItem;

    public String cardName;

    public String issuersAndFlag;

    /**
     * Filled only when the space or card-limit check fails, so the caller can read its status,
     * message and detail.
     */
    public NXPSpaceOrConfigurationResponse nxpResponse;

    public String issuerId;

    /**
     * Status of the supported-card entry, filled together with issuersAndFlag and cardName for the
     * update-dialog and invalid-status outcomes.
     */
    public int status;

    public CheckOpenCardConditionResponse() {
    }

    /**
     * Used for outcomes that need only a code, such as card not found, entrance busy, NFC
     * disabled, third-party open, 0 for success and 1 for bad parameters.
     */
    public CheckOpenCardConditionResponse(int returnCode) {
        super();
        this.returnCode = returnCode;
    }

    /**
     * Used for the already-added outcome, which reports back the issuer id that was checked.
     */
    public CheckOpenCardConditionResponse(int returnCode, String issuerId) {
        super();
        this.returnCode = returnCode;
        this.issuerId = issuerId;
    }

    /**
     * Used for the update-dialog and invalid-card-status outcomes, which both copy these three
     * values from the supported-card entry.
     */
    public CheckOpenCardConditionResponse(int returnCode, String issuersAndFlag,
                                          String cardName, int status) {
        super();
        this.returnCode = returnCode;
        this.issuersAndFlag = issuersAndFlag;
        this.cardName = cardName;
        this.status = status;
    }

    /**
     * Used for the AID conflict outcome.
     */
    public CheckOpenCardConditionResponse(int returnCode, IssuerInfoItem issuerInfoItem,
                                          String cardName) {
        super();
        this.returnCode = returnCode;
        this.issuerInfoItem = issuerInfoItem;
        this.cardName = cardName;
    }

    /**
     * Used when the space or card-limit check returns a non-zero code; that same code is passed as
     * returnCode.
     */
    public CheckOpenCardConditionResponse(int returnCode,
                                          NXPSpaceOrConfigurationResponse nxpSpaceOrConfigurationResponse) {
        super();
        this.returnCode = returnCode;
        this.nxpResponse = nxpSpaceOrConfigurationResponse;
    }

    public int getStatus() {
        return status;
    }

    public String getCardName() {
        return cardName;
    }

    public IssuerInfoItem getIssuerInfoItem() {
        return issuerInfoItem;
    }

    public String getIssuersAndFlag() {
        return issuersAndFlag;
    }

    public NXPSpaceOrConfigurationResponse getNxpResponse() {
        return nxpResponse;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setIssuerInfoItem(IssuerInfoItem issuerInfoItem) {
        this.issuerInfoItem = issuerInfoItem;
    }

    public void setIssuersAndFlag(String issuersAndFlag) {
        this.issuersAndFlag = issuersAndFlag;
    }

    public void setNxpResponse(NXPSpaceOrConfigurationResponse nxpResponse) {
        this.nxpResponse = nxpResponse;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

}
