package com.huawei.server.uniwallet.request;

/**
 * Asks for a user authorisation code for an operation on a device model; the business type that asks goes as the app id.
 */
public class GetUserAuthInfoRequest extends BaseLibCardServerBaseRequest {
    private String operation;
    private String terminal;
    private String appId;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getAppId() {
        return appId;
    }

    public void setBusinessType(String appId) {
        this.appId = appId;
    }
}
