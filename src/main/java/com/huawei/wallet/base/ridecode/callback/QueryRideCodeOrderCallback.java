/*
 * Single-method callback delivering a result code and a list of RideCodeConsumeRecordItem order
 * records.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;

import java.util.List;

public interface QueryRideCodeOrderCallback {
    void onOrdersQueried(int resultCode, List<RideCodeConsumeRecordItem> list);
}
