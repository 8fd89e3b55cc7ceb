/*
 * Holds a request body, a signature, sign content and a signature type that starts as "V2". Every
 * field has a plain getter and setter, and nothing is validated or derived.
 */
package com.huawei.wallet.member.silvermerchant;

public class SilverMerchantPaymentCodeRequest {
    private String requestBody;
    private String sign;
    private String signContent;
    private String signType = "V2";

    public String getRequestBody() {
        return this.requestBody;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSignContent() {
        return this.signContent;
    }

    public String getSignType() {
        return this.signType;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
