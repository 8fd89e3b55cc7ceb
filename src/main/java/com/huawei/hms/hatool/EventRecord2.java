package com.huawei.hms.hatool;

/**
 * 批量上报的事件头：工作密钥、应用、国家码、时间戳和transId
 */
public class EventRecord2 {
    private final String workKey;
    private final String appId;
    private final String cpCode;
    private final String countryCode;
    private String timestamp;
    private String transId;

    public EventRecord2(String workKey, String appId, String cpCode, String countryCode) {
        this.workKey = workKey;
        this.appId = appId;
        this.cpCode = cpCode;
        this.countryCode = countryCode;
    }

    public String getWorkKey() {
        return workKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
