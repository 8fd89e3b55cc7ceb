package com.huawei.hms.mlsdk.internal.client.rest;

/**
 * Error body of an ML cloud service answer.
 */
public class RestErrorResponse {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
