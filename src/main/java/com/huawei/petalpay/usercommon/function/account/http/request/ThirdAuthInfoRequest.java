/*
 * Third-party authorization request carrying the account type, two transaction ids, an access
 * token, an auth code and a scope on top of UserBaseRequest. Only scope has a starting value,
 * PWD_STATUS; every other field is null until it is set. TYPE_HUAWEI is a public constant that
 * callers can pass to setAccountType. The class never assigns it on its own.
 */
package com.huawei.petalpay.usercommon.function.account.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 第三方授权信息请求
 */
@KeepNotProguard
public class ThirdAuthInfoRequest extends UserBaseRequest {

    /** 渠道账户类型 */
    public static final String TYPE_HUAWEI = "HUAWEI_UP";

    /**
     * 第三方账户体系的账户类型，第三方渠道编码
     */
    private String accountType;

    /**
     * 第三方渠道账号交易码
     */
    private String coinCardTransId;

    /**
     * 授权交易码
     */
    private String huaweiCardTransId;

    /**
     * 访问令牌
     */
    private String accessToken;

    /**
     * 授权码
     */
    private String authCode;

    /**
     * 授权范围，默认 PWD_STATUS
     */
    private String scope = "PWD_STATUS";

    /**
     * @return 访问令牌
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @return 第三方渠道编号
     */
    public String getAccountType() {
        // Null unless setAccountType was called; TYPE_HUAWEI is not filled in automatically.
        return accountType;
    }

    /**
     * @return authCode
     */
    public String getAuthCode() {
        return authCode;
    }

    /**
     * @return 第三方渠道账号交易码
     */
    public String getCoinCardTransId() {
        return coinCardTransId;
    }

    /**
     * @return 授权交易码
     */
    public String getHuaweiCardTransId() {
        return huaweiCardTransId;
    }

    /**
     * 授权范围
     *
     * @return scope
     */
    public String getScope() {
        // Returns PWD_STATUS when setScope was never called, because the field initializer
        // supplies it. After setScope(null) it returns null.
        return scope;
    }

    /**
     * @param accessToken 访问令牌
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 第三方账户体系的账户类型，第三方渠道编码
     *
     * @param accountType
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * @param authCode authCode
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * @param coinCardTransId 第三方渠道账号交易码
     */
    public void setCoinCardTransId(String coinCardTransId) {
        this.coinCardTransId = coinCardTransId;
    }

    /**
     * 授权交易码
     *
     * @param huaweiCardTransId
     */
    public void setHuaweiCardTransId(String huaweiCardTransId) {
        this.huaweiCardTransId = huaweiCardTransId;
    }

    /**
     * 授权范围
     *
     * @param scope scope
     */
    public void setScope(String scope) {
        // Overwrites the default scope without any check, so null or an empty string is stored as
        // given.
        this.scope = scope;
    }
}
