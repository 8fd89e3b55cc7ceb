/*
 * Request for real-name detail info; RealNameTask passes it unchanged to
 * CommonCardServer.queryRealNameDetailInfo.
 */
package com.huawei.pay.ui.setting.realname.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameRequest extends BaseLibCardServerBaseRequest {
    private String accessToken;
    private String code;
    /**
     * Starts as QUERY_RANGE_CURRENT (1) unless a caller changes it to QUERY_RANGE_ALL (2). The
     * setter accepts any int and does not check it against these constants.
     */
    private int queryRangeFlag = 1;

    /**
     * Named values for queryRangeFlag, referenced from outside as RealNameRequest.QueryRangeFlag.
     */
    public interface QueryRangeFlag {
        public static final int QUERY_RANGE_ALL = 2;
        public static final int QUERY_RANGE_CURRENT = 1;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getCode() {
        return this.code;
    }

    public int getQueryRangeFlag() {
        return this.queryRangeFlag;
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
