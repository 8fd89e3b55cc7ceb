package com.huawei.nfc.carrera.logic.cardinfo.model;

public class SupportNFCBankInfo {
    private int supportCardType;

    public int getSupportCardType() {
        return supportCardType;
    }
}
