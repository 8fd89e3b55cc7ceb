/*
 * Identifies a card to delete by digitalCardId and walletId, with a recoveryControlFlag, as plain
 * properties on top of CardServerBaseRequest.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeleteCardRequest extends CardServerBaseRequest {
    private String digitalCardId;
    /**
     * Kept as a String rather than a boolean, so its allowed values are whatever callers pass. The
     * class applies no check.
     */
    private String recoveryControlFlag;
    private String walletId;

    public String getDigitalCardId() {
        return this.digitalCardId;
    }

    public String getRecoveryControlFlag() {
        return this.recoveryControlFlag;
    }

    public String getWalletId() {
        return this.walletId;
    }

    public void setDigitalCardId(String digitalCardId) {
        this.digitalCardId = digitalCardId;
    }

    public void setRecoveryControlFlag(String recoveryControlFlag) {
        this.recoveryControlFlag = recoveryControlFlag;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

}
