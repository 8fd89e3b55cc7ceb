/*
 * Tracks opening auto recharge in stages: a start notice, then either failure with an int code and
 * ErrorInfo details, or success with a device ID and the SignEntrustResponse.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SignEntrustResponse;

public interface OpenAutoRechargeCallBack {
    void onOpenAutoRechargeFailed(int errorCode, ErrorInfo errorInfo);

    void onOpenAutoRechargeStart();

    void onOpenAutoRechargeSuccess(String deviceID, SignEntrustResponse signEntrustResponse);
}
