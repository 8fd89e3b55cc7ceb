/*
 * Callback that receives whether the card-face entrance switch is open.
 */
package com.huawei.nfc.carrera.util;

public interface QueryCardFaceEntranceSwitchCallback {
    void onCardFaceEntranceSwitchResult(boolean isSwitchOpen);
}
