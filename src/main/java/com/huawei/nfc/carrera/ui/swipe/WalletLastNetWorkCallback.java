/*
 * Receives the outcome of a last-network check as a flag and a message.
 */
package com.huawei.nfc.carrera.ui.swipe;

public interface WalletLastNetWorkCallback {
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;

    void onLastNetWorkResult(boolean result, String message);
}
