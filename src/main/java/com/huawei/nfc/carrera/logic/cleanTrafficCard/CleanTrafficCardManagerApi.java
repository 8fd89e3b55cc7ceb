package com.huawei.nfc.carrera.logic.cleanTrafficCard;

/**
 * Removes the traffic cards left on the device; the callback hears when all are done.
 */
public interface CleanTrafficCardManagerApi {
    void uninstallCard(UninstallCardFinishCallBack callBack);
}
