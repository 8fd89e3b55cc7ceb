/*
 * Adds two strings to the shared base request. The user-info task requires both to be non-empty
 * and sends them as "appid" and "doAuthResult".
 */
package com.huawei.server.uniwallet.request;

public class QueryAlipayUserInfoRequest extends BaseLibCardServerBaseRequest {
    private String aliUserInfoAppid;
    private String doAuthResult;

    public String getAliUserInfoAppid() {
        return this.aliUserInfoAppid;
    }

    public void setAliUserInfoAppid(String aliUserInfoAppid) {
        this.aliUserInfoAppid = aliUserInfoAppid;
    }

    public String getDoAuthResult() {
        return this.doAuthResult;
    }

    public void setDoAuthResult(String doAuthResult) {
        this.doAuthResult = doAuthResult;
    }
}
