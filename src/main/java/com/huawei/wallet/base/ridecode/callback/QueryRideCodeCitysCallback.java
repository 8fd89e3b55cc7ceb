/*
 * Extends BaseCallback; onCitiesQueried delivers a result code and the cities as a list of
 * RideCodeInfoItem entries.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;

import java.util.List;


public interface QueryRideCodeCitysCallback extends BaseCallback {
    void onCitiesQueried(int resultCode, List<RideCodeInfoItem> list);
}
