package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class BaseResponse {
    private String apduError;
    private String apduStatusCode;
    private CutoverInfo cutoverInfo;
    private ErrorInfo errorInfo;
    private String excutorCommand;
    private String headerInfo;
    private String originResultCode;
    private int resultCode;
    private String resultDesc;
    private String standardCode;
    private String transactionId;

    /** The status a failing local APDU left, set by ServerAccessServiceImpl.applyLocalApduError; 0 when none. */
    private int localApduResultCode;

    public int getLocalApduResultCode() {
        return localApduResultCode;
    }

    public void setLocalApduResultCode(int localApduResultCode) {
        this.localApduResultCode = localApduResultCode;
    }

    public String getApduError() {
        return apduError;
    }

    public void setApduError(String apduError) {
        this.apduError = apduError;
    }

    public String getApduStatusCode() {
        return apduStatusCode;
    }

    public void setApduStatusCode(String apduStatusCode) {
        this.apduStatusCode = apduStatusCode;
    }

    public CutoverInfo getCutoverInfo() {
        return cutoverInfo;
    }

    public void setCutoverInfo(CutoverInfo cutoverInfo) {
        this.cutoverInfo = cutoverInfo;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getExcutorCommand() {
        return excutorCommand;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public void setOriginResultCode(int originResultCode) {
        this.originResultCode = String.valueOf(originResultCode);
    }

    public String getOriginResultCode() {
        return originResultCode;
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

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setExcutorCommand(String excutorCommand) {
        this.excutorCommand = excutorCommand;
    }
}
