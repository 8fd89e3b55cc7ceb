package com.huawei.dcep.function.trade.recharge.model.reuqest;

/**
 * A wallet request that carries the caller's nonce (sent as userId) and the server's signature.
 */
public class SignedRequest {
    private String userId;
    private String sign;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
