/*
 * Command names for bank card server calls, in the same dotted form that getRequestCmd returns.
 * toRequestString places that value in the request header, and describeError puts it at the head
 * of error logs.
 */
package com.huawei.wallet.business.financialcommon.api.http;

public final class ServerCommanderConstants {
    public static final String DELETE_APP = "delete.app";
    public static final String GET_BANK_CARD_INFO = "get.bankCardInfo";
    public static final String WC_ACTIVATE = "wc.activate";
    public static final String WC_CHECK_ELIGIBILITY = "wc.check.eligibility";
    public static final String WC_CONFIRM_PROVISION = "wc.confirm.provision";
    public static final String WC_DIGITIZE = "wc.digitize";
    public static final String WC_GET_AUTH_METHOD = "wc.get.auth.method";
    public static final String WC_GET_METADATA = "wc.get.metaData";
    public static final String WC_GET_PROVISION = "wc.get.provision";
    public static final String WC_GET_TOKEN_STATUS = "wc.get.token.status";
    public static final String WC_REQ_VALIDATE_CODE = "wc.req.validate.code";
}
