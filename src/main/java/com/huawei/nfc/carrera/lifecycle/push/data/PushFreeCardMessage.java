package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushFreeCardMessage {
    private String activityCode;
    private String msg;
    private String issuerId;
    private String status;
    private String userId;
    private String content;

    public String getActivityCode() {
        return this.activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return this.content;
    }
}
