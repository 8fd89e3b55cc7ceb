/*
 * Reports a cancelled restore as two ints, inheriting the transfer base codes.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public interface TranscardCancelRestoreCallBack extends TransferTrafficBaseCallback {
    void onRestoreCancelled(int first, int second);
}
