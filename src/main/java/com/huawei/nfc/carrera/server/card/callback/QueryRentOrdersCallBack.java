/*
 * Callback that reports a rent order query as an int and a list of RentOrderItem entries.
 */
package com.huawei.nfc.carrera.server.card.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RentOrderItem;

import java.util.List;

public interface QueryRentOrdersCallBack extends BaseCallback {
    void onRentOrdersResult(int i, List<RentOrderItem> list);
}
