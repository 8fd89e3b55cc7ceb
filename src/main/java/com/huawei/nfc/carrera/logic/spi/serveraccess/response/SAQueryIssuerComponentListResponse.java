package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

public class SAQueryIssuerComponentListResponse {
    private String components;
    private String queryResult;
    private String resultCode;

    public String getComponents() {
        return components;
    }

    public String getQueryResult() {
        return queryResult;
    }

    public String getResultCode() {
        return resultCode;
    }
}
