package com.huawei.nfc.carrera.logic.lostmanager.callback;

/**
 * Told whether the device was repaired from its lost state.
 */
public interface HandleDeviceRepairCallback {
    void handleDeviceRepair(boolean status);
}
