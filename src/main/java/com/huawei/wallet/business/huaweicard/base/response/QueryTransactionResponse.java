/*
 * Reply bean for the transaction-result query, returned by CommonServiceImpl.queryTransaction. The
 * string constants are the known result values. The added fields tell whether further
 * authentication is needed, which kind, and extra data.
 */
package com.huawei.wallet.business.huaweicard.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询交易响应类
 *
 */
@KeepNotProguard
public class QueryTransactionResponse extends HuaweiCardBaseResponse {
    /**
     * 成功
     */
    public static final String QUERY_RESULT_SUCCESS = "SUCCESS";
    /**
     * 处理中
     */
    public static final String QUERY_RESULT_PROCESS = "PROCESS";
    /**
     * 需要鉴权
     */
    public static final String QUERY_RESULT_AUTHORITY = "AUTHORITY";
    /**
     * 失败
     */
    public static final String QUERY_RESULT_FAIL = "FAIL";
    /**
     * 开卡成功，开卡结果处理中
     */
    public static final String QUERY_RESULT_OPEN_SUCCESS_PROCESS = "OPEN_PROCESS";
    /**
     * This is a boxed Boolean, so it can be null when the reply omits it, and unboxing it directly
     * would then throw NullPointerException.
     */
    private Boolean needAuth;
    /**
     * This is a single String here, whereas OtpVerifyResponse carries a list of auth types.
     */
    private String authType;
    private String extend;

    public String getAuthType() {
        return authType;
    }

    public String getExtend() {
        return extend;
    }

    public Boolean getNeedAuth() {
        return needAuth;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setNeedAuth(Boolean needAuth) {
        this.needAuth = needAuth;
    }
}
