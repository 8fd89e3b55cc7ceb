// Stand-in for com.alipay.android.phone.inside.api.result.account.AccountLogoutCode (the Alipay
// Inside SDK, a payment service that is not rebuilt): the result codes of logging out.
package com.alipay.android.phone.inside.api.result.account;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class AccountLogoutCode extends ResultCode {
    public static final AccountLogoutCode SUCCESS = new AccountLogoutCode("SUCCESS");

    public static final AccountLogoutCode TIMEOUT = new AccountLogoutCode("TIMEOUT");

    public static final AccountLogoutCode FAILED = new AccountLogoutCode("FAILED");

    private AccountLogoutCode(String value) {
        super(value, value);
    }
}
