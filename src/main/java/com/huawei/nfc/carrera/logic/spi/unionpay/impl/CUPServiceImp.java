package com.huawei.nfc.carrera.logic.spi.unionpay.impl;

public class CUPServiceImp {
    private String errorMsg;
    private String standardCode;
    private String processPrefix;
    private String subProcessPrefix;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setProcessPrefix(String pre1, String pre2) {
        processPrefix = pre1;
        subProcessPrefix = pre1 + pre2;
    }
}
