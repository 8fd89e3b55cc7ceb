package com.huawei.nfc.carrera.logic.dbmanager.model;

/**
 * The issuer's H5 page for opening its card in a third-party app: the page url.
 */
public class IssuerH5InfoBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
