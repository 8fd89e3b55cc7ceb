/*
 * Holds the inputs of the real-name detail query: an access token, an authorization code and a
 * query range flag that starts at 1. GetRealNameDetailTask reads them through the getters to build
 * its JSON body.
 */
package com.huawei.wallet.superaccesscard.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 实名信息查询请求
 */
@KeepNotProguard
public class RealNameRequest extends BaseLibCardServerBaseRequest {

    /**
     * 访问令牌
     */
    private String accessToken;

    /**
     * 授权Code
     */
    private String code;

    /**
     * 查询身份证信息范围
     * 1：返回本区域的实名过的有效证信息
     * 2：返回全国实名的有效证信息
     */
    private int queryRangeFlag = 1;

    /**
     * Allowed values for queryRangeFlag; setQueryRangeFlag does not check them, so any other int
     * is stored and sent as given.
     */
    public interface QueryRangeFlag {
        int RANGE_CURRENT = 1;
        int RANGE_ALL = 2;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public int getQueryRangeFlag() {
        return queryRangeFlag;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setQueryRangeFlag(int queryRangeFlag) {
        this.queryRangeFlag = queryRangeFlag;
    }
}
