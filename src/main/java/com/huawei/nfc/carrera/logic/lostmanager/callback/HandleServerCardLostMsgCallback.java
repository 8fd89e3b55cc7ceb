package com.huawei.nfc.carrera.logic.lostmanager.callback;

/**
 * Callback type of the server's card-lost message handling.
 */
public interface HandleServerCardLostMsgCallback {
}
