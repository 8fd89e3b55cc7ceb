package com.huawei.nfc.carrera.logic.cardinfo.model;

public class AccessIssuerInfo {
    private String problemWebsite;

    public String getProblemWebsite() {
        return problemWebsite;
    }
}
