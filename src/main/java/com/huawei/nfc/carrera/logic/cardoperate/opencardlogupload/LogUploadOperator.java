package com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload;

public class LogUploadOperator {
    private String processPrefix;
    private String subProcessPrefix;

    public void setProcessPrefix(String pre1, String pre2) {
        processPrefix = pre1;
        subProcessPrefix = pre1 + pre2;
    }
}
