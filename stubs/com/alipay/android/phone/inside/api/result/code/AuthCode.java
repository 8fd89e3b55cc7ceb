// Stand-in for com.alipay.android.phone.inside.api.result.code.AuthCode (the Alipay Inside SDK, a
// payment service that is not rebuilt): the result codes of authorising payment codes.
package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class AuthCode extends ResultCode {
    public static final AuthCode SUCCESS = new AuthCode("SUCCESS");

    public static final AuthCode FAILED = new AuthCode("FAILED");

    private AuthCode(String value) {
        super(value, value);
    }
}
