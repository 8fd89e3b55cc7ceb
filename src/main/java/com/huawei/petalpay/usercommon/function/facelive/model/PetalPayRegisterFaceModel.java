/*
 * Extends PetalPayFaceModel with the access and refresh tokens, open id, preSignNo and
 * transPwdExtStatus strings, each set and read through plain accessors.
 */
package com.huawei.petalpay.usercommon.function.facelive.model;

public class PetalPayRegisterFaceModel extends PetalPayFaceModel {
    private String accessToken;
    private String openId;
    /**
     * PetalPayRiskAliveModel declares its own preSignNo as well, so the two subclasses each hold a
     * separate field instead of sharing one from the base class.
     */
    private String preSignNo;
    private String refreshToken;
    private String transPwdExtStatus;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getPreSignNo() {
        return this.preSignNo;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getTransPwdExtStatus() {
        return this.transPwdExtStatus;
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
