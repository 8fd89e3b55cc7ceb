package com.huawei.hms.hatool;

import java.util.Map;

/**
 * 批量上报中的公共参数
 */
public class CommonRecord {
    private final String appId;

    private final String cpCode;

    private final Map<String, String> params;

    public CommonRecord(String appId, String cpCode, Map<String, String> params) {
        this.appId = appId;
        this.cpCode = cpCode;
        this.params = params;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpCode() {
        return cpCode;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
