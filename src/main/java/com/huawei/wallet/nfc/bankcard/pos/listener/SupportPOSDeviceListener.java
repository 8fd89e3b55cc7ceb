/*
 * Result of asking whether a POS device is supported, or an error.
 */
package com.huawei.wallet.nfc.bankcard.pos.listener;

public interface SupportPOSDeviceListener {
    void onQueryFail(int errorCode, String errorMsg);

    void onQuerySuccess(boolean isSupport);
}
