package com.huawei.hms.scankit.postprocess.httpmanager;

import java.util.Map;

/**
 * One page of the scan service's configuration, as answered by HttpServer.config.
 */
public class ConfigResult {
    private String resultCode;
    private String resultMessage;
    private int total;
    private Map<String, String> configs;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getTotal() {
        return total;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }
}
