package com.huawei.nfc.carrera.server.card.request;

public class UnifyPushMessageRequest extends CardServerBaseRequest {
    private String deviceId;
    private String content;
    private String msgLevel;
    private String messageId;
    private String completeState;
    private String msgType;
    private String enableFlag;
    private String messageCount;
    private String mainInfo;
    private String messageFlag;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgLevel() {
        return this.msgLevel;
    }

    public void setMsgLevel(String msgLevel) {
        this.msgLevel = msgLevel;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCompleteState() {
        return this.completeState;
    }

    public void setCompleteState(String completeState) {
        this.completeState = completeState;
    }

    public String getMsgType() {
        return this.msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getEnableFlag() {
        return this.enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getMessageCount() {
        return this.messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public String getMainInfo() {
        return this.mainInfo;
    }

    public void setMainInfo(String mainInfo) {
        this.mainInfo = mainInfo;
    }

    public String getMessageFlag() {
        return this.messageFlag;
    }

    public void setMessageFlag(String messageFlag) {
        this.messageFlag = messageFlag;
    }
}
