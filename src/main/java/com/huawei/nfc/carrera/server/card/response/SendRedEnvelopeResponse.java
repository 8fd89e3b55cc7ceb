/*
 * Card-server reply that carries a list of AwardRecord entries. The getter returns the stored list
 * itself, so it is null until set, and changes a caller makes to it show through.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.AwardRecord;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class SendRedEnvelopeResponse extends CardServerBaseResponse {
    private List<AwardRecord> awardRecordLists;

    public List<AwardRecord> getAwardRecordLists() {
        return this.awardRecordLists;
    }

    public void setAwardRecordLists(List<AwardRecord> awardRecordLists) {
        this.awardRecordLists = awardRecordLists;
    }
}
