/*
 * Stand-in for the ML kit's analytics record of one call.
 */
package com.huawei.hms.mlkit.common.ha;

public class HianalyticsLog {
    public HianalyticsLog setModuleName(String moduleName) {
        return this;
    }

    public HianalyticsLog setApiName(String apiName) {
        return this;
    }

    public HianalyticsLog setApkVersion(String apkVersion) {
        return this;
    }
}
