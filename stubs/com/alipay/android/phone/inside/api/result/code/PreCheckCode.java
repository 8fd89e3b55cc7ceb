// Stand-in for com.alipay.android.phone.inside.api.result.code.PreCheckCode (the Alipay Inside SDK,
// a payment service that is not rebuilt): the result codes of the payment-code pre-check.
package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PreCheckCode extends ResultCode {
    public static final PreCheckCode SUCCESS = new PreCheckCode("SUCCESS");

    public static final PreCheckCode FAILED = new PreCheckCode("FAILED");

    private PreCheckCode(String value) {
        super(value, value);
    }
}
