package com.huawei.hms.scankit.postprocess.httpmanager;

/**
 * Scan service endpoints, read from scanservice.properties ("" when not configured).
 */
public final class Api {
    private Api() {
    }

    public static String getScanBaseAddress() {
        return PropertiesUtil.getValue("scan_base_address");
    }

    public static String getScanAPi() {
        return PropertiesUtil.getValue("scan_api");
    }
}
