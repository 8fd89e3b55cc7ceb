package com.huawei.openalliance.ad.ppskit.download.app;

/**
 * Where an offered app stands: not yet downloaded, downloading, paused, installing or installed.
 */
public enum AppStatus {
    DOWNLOAD,
    DOWNLOADING,
    PAUSE,
    INSTALLING,
    INSTALLED
}
