/*
 * Request on CardServerBaseRequest carrying a list of bank issuer ids, a card type, the cplc, a
 * device id and a timestamp. Every field is stored exactly as given, so the list is shared with
 * the caller.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetBankCardConfigRequest extends CardServerBaseRequest {
    /**
     * The list is neither copied nor checked, so null, empty and duplicate entries all pass
     * through unchanged.
     */
    private List<String> bankIssuerIds;
    private String cardType;
    private String cplc;
    private String deviceId;
    /**
     * Kept as a String, not a number, so no unit or format is enforced here.
     */
    private String timeStamp;

    public List<String> getBankIssuerIds() {
        return this.bankIssuerIds;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setBankIssuerIds(List<String> bankIssuerIds) {
        this.bankIssuerIds = bankIssuerIds;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
