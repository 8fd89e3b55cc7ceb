package com.huawei.hms.hatool;

import java.util.Map;

/**
 * 上报记录的应用级参数
 */
public final class ParamProvider {
    private ParamProvider() {
    }

    public static boolean isUuidEnabled(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).uuidEnabled;
    }

    public static CommonRecord getCommonRecord(String appId, String cpCode) {
        return new CommonRecord(appId, cpCode, ConfigManager.getInstance().getConfig(appId, cpCode).commonParams);
    }

    public static String getSessionValue(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).sessionValue;
    }

    public static Map<String, String> getHeaders(String appId, String cpCode) {
        return ConfigManager.getInstance().getConfig(appId, cpCode).headers;
    }
}
