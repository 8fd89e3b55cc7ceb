package com.huawei.hvi.ability.component.hsf;

/**
 * Told how an install through the system install service (HSF) went.
 */
public interface HsfInstallCallback {
    void onServiceBindFail();

    void onInstallSuccess();

    void onInstallFailed();
}
