/*
 * Holds the outcome of one payment-code request: SilverMerchantPaymentCodeTask fills it from the
 * gateway's JSON reply, while local failure paths set only resultCode and msg. Every field is
 * public and also has a getter and setter, so callers may use either.
 */
package com.huawei.wallet.member.silvermerchant;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class SilverMerchantPaymentCodeResponse extends CardServerBaseResponse {

    public String paymentCode;

    /**
     * The requesting runnable treats only "00" as success; the other codes set in this package are
     * 9999 from the task and 10000 to 10003 from the server and runnable.
     */
    public String resultCode;

    public String expiredTime;

    public String msg;

    public String authCode;

    public String sign;

    public String signContent;

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getMsg() {
        return msg;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getSign() {
        return sign;
    }

    public String getSignContent() {
        return signContent;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
