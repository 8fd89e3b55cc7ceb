/*
 * Constants shared by the token flow: the scope used for both server address lookup and the
 * request, the preference key for the stored token, and the activity result and error codes.
 */
package com.huawei.wallet.business.financialcommon.api.token.common;

public class FinancialToken {
    public static final String AUTHENTICATE_TOKEN = "authenticate_token";

    public static final String VERIFY_IDENTITY_SCOPE = "verify.identity";

    public static final int ERROR_CODE_PAY_PASS_NOT_SET = 11011;

    public static final int ERROR_CODE_VERIFY_CANCELLED = 12201;

    public static final int RESULT_FAILED = 23;

    public static final int RESULT_SUCCESS = 10;

    public static final String ERROR_CODE = "errorCode";

    public static final int ERROR_CODE_TOKEN_FAILED = 24;

    public static final String IS_AUTH_NO_THROUGH_PETAL = "isAuthNoThroughPetal";
}
