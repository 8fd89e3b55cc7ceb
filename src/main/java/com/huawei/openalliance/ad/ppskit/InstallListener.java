package com.huawei.openalliance.ad.ppskit;

/**
 * Told how an install that an install screen started ended.
 */
public interface InstallListener {
    void onInstallResult(String key, boolean install, int failReason, boolean silentInstall);
}
