package com.huawei.hms.hatool;

/**
 * 进程内全局配置缓存
 */
public final class GlobalConfig {
    private static volatile String uuid;

    private static volatile String transIdPrefix = "";

    private GlobalConfig() {
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String value) {
        uuid = value;
    }

    public static String getTransIdPrefix() {
        return transIdPrefix;
    }
}
