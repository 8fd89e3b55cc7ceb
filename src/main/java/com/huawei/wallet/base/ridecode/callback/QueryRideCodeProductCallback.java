/*
 * Receives a product query's result code and its list of ride code items.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;

import java.util.List;

public interface QueryRideCodeProductCallback {
    void onProductsQueried(int resultCode, List<RideCodeInfoItem> list);
}
