/*
 * Holds the reply to submitting registration details. RegisterServiceImp returns it from both
 * registerAccount and fastRegisterAccount. Besides the inherited result fields, it carries the new
 * account's access token, open ID and refresh token, plus a trade-password status string. The
 * three public constants are the status strings callers compare that field against. Early-return
 * paths in the service leave every field here null.
 */
package com.huawei.petalpay.userapp.function.register.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 提交注册信息返回值
 *
 */
@KeepNotProguard
public class RegUpSubmitResponse extends BaseResponse {
    /**
     * 未设置交易密码
     */
    public static final String NO_SET_PWD = "0";
    /**
     * 已设置交易密码
     */
    public static final String HAS_SET_PWD = "1";
    /** 校验交易密码状态错误
     *
     */
    public static final String SET_PWD_ERROR = "-1";
    /**
     * access_token标识
     */
    private String accessToken;
    /**
     * openId
     */
    private String openId;
    /**
     * 刷新token
     */
    private String refreshToken;

    /**
     * 交易密码状态 0：未设置交易密码 1：设置交易密码 -1：校验交易密码状态错误
     */
    private String transPwdExtStatus;


    /*==================================获取-设置=============================================*/

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTransPwdExtStatus() {
        // Returns the raw string; compare it with the constants using equals, and expect null when
        // it was not set.
        return transPwdExtStatus;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTransPwdExtStatus(String transPwdExtStatus) {
        this.transPwdExtStatus = transPwdExtStatus;
    }
}
