package com.huawei.nfc.carrera.logic.lostmanager.callback;

/**
 * Told whether the cards stored on this device were deleted.
 */
public interface HandleDeleteLocalCardsCallback {
    void onDeleteLocalCardsResult(boolean isSuccess);
}
