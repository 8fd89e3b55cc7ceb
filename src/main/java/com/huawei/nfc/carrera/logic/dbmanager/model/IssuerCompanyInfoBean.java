package com.huawei.nfc.carrera.logic.dbmanager.model;

public class IssuerCompanyInfoBean {
    private String website;

    public String getWebsite() {
        return website;
    }
}
