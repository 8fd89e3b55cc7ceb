/*
 * Holds the reply to a quick-pass permission query: face-check state, OTP state, a jump URL and an
 * unbind token, all plain strings. There is no parsing here; each field starts null, changes only
 * through its setter, and its value is not interpreted in this class.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询银联闪付权限返回结果
 */
@KeepNotProguard
public class QueryUnionPayQuickPassStateResponse extends CardServerBaseResponse {
    private String faceCheckState;

    private String jumpUrl;

    private String otpState;

    private String unbindToken;

    public String getFaceCheckState() {
        return this.faceCheckState;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getOtpState() {
        return otpState;
    }

    public String getUnbindToken() {
        return unbindToken;
    }

    public void setFaceCheckState(String faceCheckState) {
        this.faceCheckState = faceCheckState;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOtpState(String otpState) {
        this.otpState = otpState;
    }

    public void setUnbindToken(String unbindToken) {
        this.unbindToken = unbindToken;
    }
}
