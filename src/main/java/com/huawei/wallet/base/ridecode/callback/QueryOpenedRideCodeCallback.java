/*
 * Extends BaseCallback; onOpenedRideCodesQueried reports a result code with the opened ride codes
 * as RideCodeInfoItem records.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;

import java.util.List;

public interface QueryOpenedRideCodeCallback extends BaseCallback {
    void onOpenedRideCodesQueried(int resultCode, List<RideCodeInfoItem> list);
}
