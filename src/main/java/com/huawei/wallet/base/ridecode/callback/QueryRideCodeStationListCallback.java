/*
 * One method delivers a result code with two separate lists, LineInfo lines and StationInfo
 * stations, in a single call.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;

import java.util.List;

public interface QueryRideCodeStationListCallback {
    void onStationListQueried(int resultCode, List<LineInfo> lineList, List<StationInfo> stationList);
}
