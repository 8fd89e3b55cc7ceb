package com.huawei.hms.hatool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各应用(appId + cpCode)的上报配置；未配置任何应用时上报不启用
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, AppConfig> configs = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return !configs.isEmpty();
    }

    public void putConfig(String appId, String cpCode, AppConfig config) {
        configs.put(appId + "-" + cpCode, config);
    }

    /**
     * 返回应用配置，未配置时返回空配置(全部关闭)
     */
    public AppConfig getConfig(String appId, String cpCode) {
        AppConfig config = configs.get(appId + "-" + cpCode);
        return config == null ? new AppConfig() : config;
    }

    /**
     * 单个应用的配置项
     */
    public static class AppConfig {
        public String appId = "";
        public String appKey = "";
        public String deviceId = "";
        public String sessionValue = "";
        public boolean sameChannel;
        public boolean uuidEnabled;
        public boolean udidEnabled;
        public boolean snEnabled;
        public boolean imeiEnabled;
        public Map<String, String> headers;
        public Map<String, String> commonParams;
    }
}
