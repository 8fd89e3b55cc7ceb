/*
 * Holds the same two values as CancelEntrustRequest, an issuer id and a logical card number, but
 * in private fields. They can be set and read only through the accessors.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ChangeEntrustRequest extends CardServerBaseRequest {
    private String issuerId;
    private String logicCardNo;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }
}
