/*
 * Shared parent of RegisterVerifyTransResponse and RiskAliveVerifyResponse; it extends
 * BaseResponse with a nonce, sign, temporary token, time and transaction type.
 */
package com.huawei.petalpay.usercommon.function.facelive.service.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class VerifyTransResponse extends BaseResponse {

    private String nonce;

    /**
     * The sign is only stored alongside the nonce and time; nothing in this class checks it.
     */
    private String sign;

    private String temporaryToken;

    /**
     * The time is kept as a string; nothing here parses it or checks its format.
     */
    private String time;

    private String transType;

    public String getNonce() {
        return nonce;
    }

    public String getSign() {
        return sign;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTime() {
        return time;
    }

    public String getTransType() {
        return transType;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
