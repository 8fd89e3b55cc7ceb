/*
 * Stand-in for the service message kit's answer about the kit's version.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class KitInfoRsp extends BaseKitResponse {
    private int kitApiLevel;
    private String kitVersion;

    public int getKitApiLevel() {
        return kitApiLevel;
    }

    public String getKitVersion() {
        return kitVersion;
    }
}
