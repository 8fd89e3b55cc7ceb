package com.huawei.openalliance.ad.ppskit.beans.metadata;

import android.content.pm.ApplicationInfo;

/**
 * What an APK file holds as parsed before it is installed: its application, version code and the
 * hash of its signing certificate (null when unsigned).
 */
public class ParseApkInfo {
    private final ApplicationInfo applicationInfo;

    private final String versionCode;

    private final String signCode;

    public ParseApkInfo(ApplicationInfo applicationInfo, String versionCode, String signCode) {
        this.applicationInfo = applicationInfo;
        this.versionCode = versionCode;
        this.signCode = signCode;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getSignCode() {
        return signCode;
    }
}
