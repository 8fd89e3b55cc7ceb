package com.huawei.hms.hbm;

/**
 * Told by the client when the kit process it talks to has connected, with that process's id.
 */
public interface HbmCallback {
    void onKitConnected(int kitPid);
}
