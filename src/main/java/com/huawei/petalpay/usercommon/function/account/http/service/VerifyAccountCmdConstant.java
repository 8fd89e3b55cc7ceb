package com.huawei.petalpay.usercommon.function.account.http.service;

/**
 * Cmd constant using in login service
 *
 */
public class VerifyAccountCmdConstant {
    /**
     * Login token interface
     */
    public static final String LOGIN_UP_CMD = "/register/api/v1/login/token";

    /**
     * Logout interface
     */
    public static final String LOGOUT_CMD = "/register/api/v1/logout";

    /**
     * Refresh AT interface
     */
    public static final String REFRESH_AT_CMD = "/register/api/v1/login/refresh";


    /**
     * Third party authorization
     */
    public static final String THIRD_AUTH_CMD =
            "/register/api/v1/login/authorize";

    /**
     * Registration query interface
     */
    public static final String REGISTER_QUERY_CMD =
            "/register/api/v1/login/register-flag/query";


    /**
     * Temporary token generation interface
     */
    public static final String GEN_TEMP_TOKEN_CMD =
            "/register/api/v1/login/gen-register-token";


    /**
     * Trust login token interface
     */
    public static final String TRUSTED_TOKEN_CMD = "/register/api/v1/login/trust/token";
}
