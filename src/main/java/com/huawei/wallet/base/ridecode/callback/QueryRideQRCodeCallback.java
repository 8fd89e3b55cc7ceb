/*
 * One method delivers a result code and two RideQRCodeInfo lists, mutableList first, then
 * newManyList.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;

import java.util.List;


public interface QueryRideQRCodeCallback {
    void onRideQRCodesQueried(int resultCode, List<RideQRCodeInfo> mutableList, List<RideQRCodeInfo> newManyList);
}
