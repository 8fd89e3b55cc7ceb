/*
 * Carries a card brand, a device id and a recovery control flag. All three are Strings, stored as
 * given, with no checks on their values.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ReportRetrieveControlFlagRequest extends CardServerBaseRequest {
    private String cardBrand;
    private String deviceId;
    private String recoveryControlFlag;

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getRecoveryControlFlag() {
        return this.recoveryControlFlag;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRecoveryControlFlag(String recoveryControlFlag) {
        this.recoveryControlFlag = recoveryControlFlag;
    }

}
