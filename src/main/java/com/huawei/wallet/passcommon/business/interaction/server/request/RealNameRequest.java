/*
 * Carries an access token, a code and a query range flag for a real-name request. Each is a plain
 * value with a getter and a setter.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameRequest extends BaseLibCardServerBaseRequest {
    private String accessToken;
    private String code;
    /**
     * Defaults to RANGE_FLAG_ONE (1) until setQueryRangeFlag is called.
     */
    private int queryRangeFlag = 1;

    /**
     * Named values for queryRangeFlag. setQueryRangeFlag accepts any int and does not check it
     * against these.
     */
    public interface QueryRangeFlag {
        public static final int RANGE_FLAG_ONE = 1;
        public static final int RANGE_FLAG_TWO = 2;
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
