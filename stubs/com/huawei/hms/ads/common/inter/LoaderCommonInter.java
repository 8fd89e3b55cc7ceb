/*
 * Stand-in for the ad SDK loader's common interface (implemented by the ad kit).
 */
package com.huawei.hms.ads.common.inter;

public interface LoaderCommonInter {
    boolean isTrustApp(String pkgName, String sha256);

    void saveReportPoint(int eventType, Integer paramOne, Integer paramTwo);
}
