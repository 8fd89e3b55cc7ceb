/*
 * Holds three strings, requestPayload, scheme and source, through plain getters and setters;
 * nothing is validated or derived, so each field starts null and returns exactly what its setter
 * stored.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class App2app {
    private String requestPayload;
    private String scheme;
    private String source;

    public String getRequestPayload() {
        return requestPayload;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSource() {
        return source;
    }

    public void setRequestPayload(String requestPayload) {
        this.requestPayload = requestPayload;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
