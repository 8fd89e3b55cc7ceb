/*
 * Returns a swipe-record query's int error code together with the queried Transactions list.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

import com.huawei.nfc.carrera.server.card.model.Transactions;

import java.util.List;

public interface NoPrepayCardQuerySwipeRecordCallBack {
    void onSwipeRecordsQueried(int errorCode, List<Transactions> transactions);
}
