package com.huawei.nfc.carrera.logic.apdu.model;

public class ApduCommand {
    private String apdu;
    private int apduId;
    private String checkCode;
    private String checker;
    private String checkerString;
    private String checkers;
    private int index;
    private String rapdu;
    private String resp;
    private String respData;
    private String responseApdu;
    private String responseData;
    private String rspApdu;
    private String sw;
    private String taskId;
    private String[] args;

    public String getApdu() {
        return apdu;
    }

    public void setApdu(String apdu) {
        this.apdu = apdu;
    }

    public int getApduId() {
        return apduId;
    }

    public void setApduId(int apduId) {
        this.apduId = apduId;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getCheckerString() {
        return checkerString;
    }

    public String getCheckers() {
        return checkers;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRapdu() {
        return rapdu;
    }

    public String getResp() {
        return resp;
    }

    public String getRespData() {
        return respData;
    }

    public String getResponseApdu() {
        return responseApdu;
    }

    public String getResponseData() {
        return responseData;
    }

    public String getRspApdu() {
        return rspApdu;
    }

    public String getSw() {
        return sw;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }
}
