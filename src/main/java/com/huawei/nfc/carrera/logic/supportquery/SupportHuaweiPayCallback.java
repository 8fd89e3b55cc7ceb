package com.huawei.nfc.carrera.logic.supportquery;

/**
 * Receives whether this device supports Huawei Pay.
 */
public interface SupportHuaweiPayCallback {
    void onQueryResult(boolean isSupport);
}
