package com.huawei.hvi.ability.component.install;

/**
 * Told how an apk installation ended; a failure carries its error code.
 */
public interface InstallListener {
    void onInstallSuccess();

    void onInstallFailed(int code);
}
