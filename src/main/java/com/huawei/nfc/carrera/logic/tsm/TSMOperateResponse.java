package com.huawei.nfc.carrera.logic.tsm;

public class TSMOperateResponse {
    /** The last APDU the TSM sent to the eSE and the eSE's answer to it. */
    public static class LastCommand {
        private String command;
        private String response;

        public String getCommand() {
            return command;
        }

        public String getResponse() {
            return response;
        }
    }

    private String apduError;
    private String apduStatus;
    private String description;
    private int errorCode;
    private String errorDesc;
    private int errorType;
    private int externalErrorCode;
    private String internalErrorCode;
    private LastCommand lastCommand;
    private String originResultCode;
    private String responseCode;
    private String responseMsg;
    private int resultCode;
    private String resultDesc;
    private String resultMsg;
    private String standardCode;

    public TSMOperateResponse() {
    }

    public TSMOperateResponse(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.resultDesc = resultMsg;
    }

    public int getResult() {
        return resultCode;
    }

    public String getApduError() {
        return apduError;
    }

    public String getApduStatus() {
        return apduStatus;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getExternalErrorCode() {
        return externalErrorCode;
    }

    public String getInternalErrorCode() {
        return internalErrorCode;
    }

    public LastCommand getLastCommand() {
        return lastCommand;
    }

    public String getOriginResultCode() {
        return originResultCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getStandardCode() {
        return standardCode;
    }
}
