/*
 * Request body for deleting one backup card: the card is named by number and issuer, and the
 * device by id and CPLC. It only holds these values, and BankBackupServiceImp.deleteBackupCard
 * passes it to the server, so any field left unset stays null in the request.
 */
package com.huawei.wallet.bankcard.backup.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeleteBackupRequest extends CardServerBaseRequest {
    private String cardNumber;
    private String cplc;
    private String deviceId;
    private String issuerId;

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
