/*
 * Names the issuer and the record IDs to send in a repayment request. Both are plain properties
 * with no checks, and setRecordIds keeps the caller's list reference rather than a copy.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class NoPrepayCardRepaymentRequest extends CardServerBaseRequest {
    private String issuerId;
    private List<String> recordIds;

    public String getIssuerId() {
        return this.issuerId;
    }

    public List<String> getRecordIds() {
        return this.recordIds;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setRecordIds(List<String> recordIds) {
        this.recordIds = recordIds;
    }
}
