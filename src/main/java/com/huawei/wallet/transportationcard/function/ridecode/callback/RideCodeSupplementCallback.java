/*
 * Receives the result code and error details of a ride-code supplementary payment.
 */
package com.huawei.wallet.transportationcard.function.ridecode.callback;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;

/**
 * 乘车码补款结果回调
 */
public interface RideCodeSupplementCallback {
    void rideCodeSupplementCallback(int resultCode, TrafficErrorInfo errorInfo);
}
