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

    public ApduCommand() {
    }

    /** checker lists the accepted status words, separated by "|". */
    public ApduCommand(int index, String apdu, String checker) {
        this.index = index;
        this.apdu = apdu;
        this.checker = checker;
    }

    public void setCheckers(String[] checkers) {
        this.checker = String.join("|", checkers);
    }

    public void setRespData(String respData) {
        this.respData = respData;
    }

    /** Stores a full response: rapdu, its data part and its last two bytes as the status word. */
    public void setRapdu(String rapdu) {
        this.rapdu = rapdu;
        int split = Math.max(0, rapdu.length() - 4);
        this.respData = rapdu.substring(0, split);
        this.sw = rapdu.substring(split);
    }

    /** True when the status word is one that checker accepts; an empty checker accepts any. */
    public boolean isStatusAccepted() {
        if (checker == null || checker.isEmpty()) {
            return true;
        }
        for (String accepted : checker.split("\\|")) {
            if (accepted.equalsIgnoreCase(sw)) {
                return true;
            }
        }
        return false;
    }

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
        return rapdu;
    }

    public String getRespData() {
        return respData;
    }

    public String getResponseApdu() {
        return rapdu;
    }

    public String getResponseData() {
        return respData;
    }

    public String getRspApdu() {
        return rapdu;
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
