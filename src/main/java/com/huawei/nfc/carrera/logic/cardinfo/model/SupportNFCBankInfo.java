package com.huawei.nfc.carrera.logic.cardinfo.model;

public class SupportNFCBankInfo {
    private int supportCardType;

    public int getSupportCardType() {
        return supportCardType;
    }

    private String nfcBankName;
    private int mode;

    public void setNfcBankName(String nfcBankName) {
        this.nfcBankName = nfcBankName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
