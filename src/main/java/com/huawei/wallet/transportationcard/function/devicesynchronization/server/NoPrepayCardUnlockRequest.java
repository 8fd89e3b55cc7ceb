/*
 * Carries the fields of an unlock request: issuer ID, logical card number, cplc and a type string.
 * Each is a plain property set by the caller, with no checks or defaults.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class NoPrepayCardUnlockRequest extends CardServerBaseRequest {
    private String cplc;
    private String issuerId;
    private String logicCardNo;
    /**
     * Kept as a free string; this class defines no allowed values for it.
     */
    private String type;

    public String getCplc() {
        return this.cplc;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getType() {
        return this.type;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
