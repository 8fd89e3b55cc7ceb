package com.huawei.server.uniwallet.request;

/**
 * Asks which businesses the wallet supports in a country (the location) for a device model.
 */
public class QuerySupportBusinessRequest extends BaseLibCardServerBaseRequest {
    private String location;
    private String terminal;

    public String getLocation() {
        return location;
    }

    public void setCountryCode(String location) {
        this.location = location;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
