/*
 * Extends CardServerBaseResponse with two lists, consume records and trip infos, each in a public
 * field whose getter and setter pass the list reference straight through. The two lists are set
 * separately, so either can be null while the other holds entries.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.List;

public class QueryRideCodeUnfinishedBusinessResponse extends CardServerBaseResponse {
    public List<RideCodeConsumeRecordItem> consumeRecords;
    public List<RideCodeTripInfo> tripInfos;

    public List<RideCodeConsumeRecordItem> getConsumeRecords() {
        return this.consumeRecords;
    }

    public List<RideCodeTripInfo> getTripInfos() {
        return this.tripInfos;
    }

    public void setConsumeRecords(List<RideCodeConsumeRecordItem> consumeRecords) {
        this.consumeRecords = consumeRecords;
    }

    public void setTripInfos(List<RideCodeTripInfo> tripInfos) {
        this.tripInfos = tripInfos;
    }
}
