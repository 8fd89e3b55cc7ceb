package com.huawei.hms.hbm.sdk;

/**
 * Told about the HBM kit states it was added for (HbmSdkService.addNotify).
 */
public interface INotify {
    void onNotify(int notifyType);
}
