/*
 * One callback reports a result code together with unfinished orders as RideCodeConsumeRecordItem
 * entries and trips as RideCodeTripInfo entries in one call.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;

import java.util.List;

public interface QueryRideCodeUnfinishedBusinessCallback {
    void onUnfinishedBusinessQueried(int resultCode, List<RideCodeConsumeRecordItem> orderList,
        List<RideCodeTripInfo> tripList);
}
