/*
 * Delivers the result of an NFC function check as one int error code.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

public interface CheckNFCFuncCallback {
    void onNfcFuncChecked(int errorCode);
}
