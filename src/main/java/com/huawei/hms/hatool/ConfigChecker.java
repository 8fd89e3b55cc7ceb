package com.huawei.hms.hatool;

/**
 * 按appId + cpCode读取应用配置项
 */
public final class ConfigChecker {
    private ConfigChecker() {
    }

    public static boolean isSameChannel(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).sameChannel;
    }

    public static String getAppId(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).appId;
    }

    public static String getAppKey(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).appKey;
    }

    public static String getDeviceId(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).deviceId;
    }

    public static boolean isUdidEnabled(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).udidEnabled;
    }

    public static boolean isSnEnabled(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).snEnabled;
    }

    public static boolean isImeiEnabled(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).imeiEnabled;
    }
}
