/*
 * Holds the server's reply to a QR-token bind-and-register call. It extends the shared
 * BaseResponse with the identifiers, tokens, masked account value and promotion details that the
 * call returns, plus the transPwdFlag boolean. qrTokenBindRegister in CardManagerService returns
 * it. Each field is read and written only through a plain getter and setter with no checks, so any
 * field not set stays null, or false for the flag.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class QrTokenBindRegisterResponse extends BaseResponse {
    private String accessToken;
    private String accountMask;
    private String openId;
    private PromotionBasicInfo promotionBasicInfo;
    private String qrTokenId;
    private String refreshToken;
    private String temporaryToken;
    /**
     * Primitive boolean, so a reply that never sets it reads as false rather than null, and
     * callers cannot tell an absent value from false.
     */
    private boolean transPwdFlag;

    public QrTokenBindRegisterResponse() {
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAccountMask() {
        return this.accountMask;
    }

    public String getOpenId() {
        return this.openId;
    }

    public PromotionBasicInfo getPromotionBasicInfo() {
        return this.promotionBasicInfo;
    }

    public String getQrTokenId() {
        return this.qrTokenId;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getTemporaryToken() {
        return this.temporaryToken;
    }

    public boolean isTransPwdFlag() {
        return this.transPwdFlag;
    }

    public void setAccessToken(String value) {
        this.accessToken = value;
    }

    public void setAccountMask(String value) {
        this.accountMask = value;
    }

    public void setOpenId(String value) {
        this.openId = value;
    }

    public void setPromotionBasicInfo(PromotionBasicInfo value) {
        this.promotionBasicInfo = value;
    }

    public void setQrTokenId(String value) {
        this.qrTokenId = value;
    }

    public void setRefreshToken(String value) {
        this.refreshToken = value;
    }

    public void setTemporaryToken(String value) {
        this.temporaryToken = value;
    }

    public void setTransPwdFlag(boolean value) {
        this.transPwdFlag = value;
    }
}
