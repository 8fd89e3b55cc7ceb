package com.huawei.nfc.carrera.logic.util;

public class HianalyticsOpenBankCardInfo {
    private String resultCode;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
