package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 应用包名和超时时间常量
 */
public interface AppPackageConstants {

    /**
     * 包名前缀
     */
    String PACKAGE_PREFIX = "com.huawei.cloud.pps";

    /**
     * Kit包名
     */
    String KIT_PACKAGE_NAME = "com.huawei.cloud.pps.kit";

    /**
     * 默认开启
     */
    boolean DEFAULT_ENABLED = true;

    /**
     * 超时时间毫秒
     */
    int TIMEOUT_MILLIS = 600000;

}
