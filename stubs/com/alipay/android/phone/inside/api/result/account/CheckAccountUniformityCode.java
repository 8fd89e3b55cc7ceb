// Stand-in for com.alipay.android.phone.inside.api.result.account.CheckAccountUniformityCode (the
// Alipay Inside SDK, a payment service that is not rebuilt): the result codes of checking that the
// Alipay account is the wallet's.
package com.alipay.android.phone.inside.api.result.account;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class CheckAccountUniformityCode extends ResultCode {
    public static final CheckAccountUniformityCode SUCCESS = new CheckAccountUniformityCode("SUCCESS");

    public static final CheckAccountUniformityCode INCONFORMITY = new CheckAccountUniformityCode("INCONFORMITY");

    public static final CheckAccountUniformityCode INNER_EX = new CheckAccountUniformityCode("INNER_EX");

    private CheckAccountUniformityCode(String value) {
        super(value, value);
    }
}
