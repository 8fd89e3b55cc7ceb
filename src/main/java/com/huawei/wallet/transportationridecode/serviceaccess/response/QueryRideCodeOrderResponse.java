/*
 * Extends CardServerBaseResponse with one list of ride code consume records. The setter stores the
 * given list reference, and the getter returns it, or null until it is set.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.List;

public class QueryRideCodeOrderResponse extends CardServerBaseResponse {
    public List<RideCodeConsumeRecordItem> consumeRecords;

    public List<RideCodeConsumeRecordItem> getConsumeRecords() {
        return this.consumeRecords;
    }

    public void setConsumeRecords(List<RideCodeConsumeRecordItem> consumeRecords) {
        this.consumeRecords = consumeRecords;
    }
}
