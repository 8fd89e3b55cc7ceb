/*
 * Response envelope that pairs an int result code with a PaymentSettingsResponseBody; it has plain
 * accessors and no validation, and body is null until it is set.
 */
package com.huawei.wallet.dcep.sdk.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PaymentSettingsResponse {

    // 报文成功/失败时的错误代码。
    private int resultCode;

    // 响应体
    private PaymentSettingsResponseBody body;

    public PaymentSettingsResponseBody getBody() {
        return body;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setBody(PaymentSettingsResponseBody body) {
        this.body = body;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
