/*
 * Holds the relative endpoint paths of the wallet client API as string constants, one per command,
 * such as card binding, balance inquiry, gateway authentication, SMS codes and password reset.
 * Each path except queryUserInfoPath sits under "/api/v1/client/auth/".
 */
package com.huawei.pay.server.payapi.wallet.common;

public class WalletIapServerCmdConstant {
    public static final String bindCard4ClientPath = "/api/v1/client/auth/bindCard4Client";

    public static final String balanceInquiryPath = "/api/v1/client/auth/balanceInquiry";

    public static final String gatewayPath = "/api/v1/client/auth/gateway";

    public static final String getSmsCodeV1Path = "/api/v1/client/auth/getSMSCodeV1";

    public static final String resetPassPath = "/api/v1/client/auth/resetPass";

    public static final String queryOtherInfoPath = "/api/v1/client/auth/queryOtherInfo";

    public static final String setPath = "/api/v1/client/auth/set";

    public static final String setConsumerPath = "/api/v1/client/auth/setConsumer";

    public static final String toVerifyPath = "/api/v1/client/auth/toVerify";

    /**
     * Written without a leading slash and outside the auth segment, unlike the other paths here.
     */
    public static final String queryUserInfoPath = "api/v1/client/queryUserInfo";

    public static final String verifySmsCodePath = "/api/v1/client/auth/verifySMSCode";

    public static final String urlPath = "/api/v1/client/auth/url";

    public static final String verifyExtSmsCodePath = "/api/v1/client/auth/verifyExtSMSCode";
}
