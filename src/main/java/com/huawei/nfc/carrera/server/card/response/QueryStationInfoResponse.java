package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.TransactionsStationInfo;
import java.util.List;

public class QueryStationInfoResponse extends CardServerBaseResponse {
    private List<TransactionsStationInfo> stationInfo;

    public List<TransactionsStationInfo> getStationInfo() {
        return this.stationInfo;
    }
}
