/*
 * Stand-in for the ad SDK's managed APK info (package and certificates).
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

import java.util.List;

public class MgtApkInfo {
    private String packageName;
    private List<String> certs;

    public String getPackageName() {
        return packageName;
    }

    public List<String> getCerts() {
        return certs;
    }
}
