package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushFreeCardOpenCardMessage {
    private String activityCode;
    private String freeCardId;
    private String issuerId;
    private String status;
    private String userId;
    private String cplc;
    private String issueId;

    public String getActivityCode() {
        return this.activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getFreeCardId() {
        return this.freeCardId;
    }

    public void setFreeCardId(String freeCardId) {
        this.freeCardId = freeCardId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getIssueId() {
        return this.issueId;
    }
}
