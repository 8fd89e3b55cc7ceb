package com.huawei.nfc.carrera.logic.cleanTrafficCard;

/**
 * Told when the traffic card clean-up has finished uninstalling cards.
 */
public interface UninstallCardFinishCallBack {
    void onFinish();
}
