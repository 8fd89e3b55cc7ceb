package com.huawei.nfc.carrera.logic.util;

public class ReportForSwipeResultBean {
    private String cardAid;
    private int cardCount;
    private String cardType;
    private String chooseSource;
    private String errorCode;
    private String issuerId;
    private String result;
    private String time;
    private String cardGroup;
    private String cardName;
    private String cardnameInfo;
    private String errorInfo;
    private int jumpSource;
    private int lastCardGroup;
    private int lastStepCardGroup;
    private int launchMode;
    private String message;
    private String resultCode;
    private String resultDesc;
    private String resultFlag;
    private String resultMessage;
    private String swipeResult;
    private String timestamp;

    public String getCardAid() {
        return cardAid;
    }

    public int getCardCount() {
        return cardCount;
    }

    public String getCardType() {
        return cardType;
    }

    public String getChooseSource() {
        return chooseSource;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCardGroup(String cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardnameInfo(String cardnameInfo) {
        this.cardnameInfo = cardnameInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setJumpSource(int jumpSource) {
        this.jumpSource = jumpSource;
    }

    public void setLastCardGroup(int lastCardGroup) {
        this.lastCardGroup = lastCardGroup;
    }

    public void setLastStepCardGroup(int lastStepCardGroup) {
        this.lastStepCardGroup = lastStepCardGroup;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setSwipeResult(String swipeResult) {
        this.swipeResult = swipeResult;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
