// Stand-in for com.alipay.android.phone.inside.api.result.code.GenerateCodeCode (the Alipay Inside
// SDK, a payment service that is not rebuilt): the result codes of generating a payment code.
package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class GenerateCodeCode extends ResultCode {
    public static final GenerateCodeCode SUCCESS = new GenerateCodeCode("SUCCESS");

    public static final GenerateCodeCode FAILED = new GenerateCodeCode("FAILED");

    public static final GenerateCodeCode PARAMS_ILLEGAL = new GenerateCodeCode("PARAMS_ILLEGAL");

    private GenerateCodeCode(String value) {
        super(value, value);
    }
}
