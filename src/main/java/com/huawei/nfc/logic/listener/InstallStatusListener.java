package com.huawei.nfc.logic.listener;

/**
 * Progress of an app install: status as the install screen numbers it (1 done, 2 ready to
 * install, 3 download needed, 4 downloading, 5 download paused), progress 0 to 100.
 */
public interface InstallStatusListener {
    void onInstallStatusChanged(String packageName, int status, int progress);
}
