package com.huawei.server.uniwallet.request;

/**
 * Reports the card login status of the device.
 */
public class ReportLoginStatusRequest extends BaseLibCardServerBaseRequest {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
