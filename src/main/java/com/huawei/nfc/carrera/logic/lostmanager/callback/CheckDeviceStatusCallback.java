package com.huawei.nfc.carrera.logic.lostmanager.callback;

/**
 * Receives the device status check result: whether the lost state is enforced.
 */
public interface CheckDeviceStatusCallback {
    void onCheckResult(String isEnforce);
}
