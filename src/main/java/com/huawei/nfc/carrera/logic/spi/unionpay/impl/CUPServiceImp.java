package com.huawei.nfc.carrera.logic.spi.unionpay.impl;

import android.content.Context;

public class CUPServiceImp {
    private String errorMsg;
    private String standardCode;
    private String processPrefix;
    private String subProcessPrefix;
    private final Context context;

    public CUPServiceImp(Context context) {
        this.context = context;
    }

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

    public void resetProcessPrefix() {
        processPrefix = "";
        subProcessPrefix = "";
    }
}
