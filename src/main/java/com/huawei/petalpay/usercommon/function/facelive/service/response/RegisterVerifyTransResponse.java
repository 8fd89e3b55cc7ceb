/*
 * Extends VerifyTransResponse, so it carries nonce, sign, time, temporary token and transaction
 * type. It adds access and refresh tokens, an open ID, a preSignNo and transPwdExtStatus, all
 * plain strings.
 */
package com.huawei.petalpay.usercommon.function.facelive.service.response;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RegisterVerifyTransResponse extends VerifyTransResponse {

    private String accessToken;
    private String openId;

    /**
     * preSignNo is declared again in the sibling RiskAliveVerifyResponse rather than in the shared
     * parent, so code typed to VerifyTransResponse cannot read it.
     */
    private String preSignNo;

    private String refreshToken;

    private String transPwdExtStatus;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPreSignNo() {
        return preSignNo;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTransPwdExtStatus() {
        return transPwdExtStatus;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTransPwdExtStatus(String transPwdExtStatus) {
        this.transPwdExtStatus = transPwdExtStatus;
    }
}
