package com.huawei.wallet.accesscard;

/**
 * BuildConfig class
 */
public final class BuildConfig {
    /**
     * 调试开关
     */
    public static final boolean DEBUG = false;

    /**
     * 包名
     */
    public static final String APPLICATION_ID = "com.huawei.wallet.accesscard";

    /**
     * 类型
     */
    public static final String BUILD_TYPE = "release";
}
