package com.huawei.hms.hatool;

/**
 * 批量上报的会话信息
 */
public class SessionRecord {
    private final String appId;
    private final String cpCode;
    private String uuid = "";
    private String sessionValue = "";
    private String encryptedValue = "";
    private String imei = "";
    private String sn = "";
    private String udid = "";

    public SessionRecord(String appId, String cpCode) {
        this.appId = appId;
        this.cpCode = cpCode;
    }

    public String getAppId() { return appId; }
    public String getCpCode() { return cpCode; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getSessionValue() { return sessionValue; }
    public void setSessionValue(String sessionValue) { this.sessionValue = sessionValue; }
    public String getEncryptedValue() { return encryptedValue; }
    public void setEncryptedValue(String encryptedValue) { this.encryptedValue = encryptedValue; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getUdid() { return udid; }
    public void setUdid(String udid) { this.udid = udid; }
}
