package com.huawei.hms.hatool;

/**
 * 批量上报的设备标识信息
 */
public class IdRecord {
    private final String cpCode;
    private final String appId;
    private final String option;
    private String imei = "";
    private String sn = "";
    private String sessionId = "";
    private String hash = "";

    public IdRecord(String cpCode, String appId, String option) {
        this.cpCode = cpCode;
        this.appId = appId;
        this.option = option;
    }

    public String getCpCode() { return cpCode; }
    public String getAppId() { return appId; }
    public String getOption() { return option; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getHash() { return hash; }
    public void setHash(String hash) { this.hash = hash; }
}
