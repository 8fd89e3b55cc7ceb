package com.huawei.petalpay.usercommon.function.account.http.service;

/**
 * Cmd constant of query user info service
 *
 */
public class UserInfoCmdConstant {
    /**
     * Balance query interface
     */
    public static final String PETALPAY_BALANCE_QUERY_CMD =
            "/cust/api/cust/v1/account-info/balance/query";

    /**
     * Support PetalPay Balance query interface
     */
    public static final String PETALPAY_SUPPORT_QUERY_CMD =
            PETALPAY_BALANCE_QUERY_CMD;
    /**
     * TRADE WITHDRAW CARD LIST query interface
     */
    public static final String TRADE_WITHDRAW_CARD_LIST_API =
            "/cust/api/cust/v1/account-info/withdraw-list/query";

    /**
     * Query customer information interface
     */
    public static final String QUERY_CUSTOMER_INFO =
            "/cust/api/cust/v1/customer/info/query";

    /**
     * Query customer approve process information interface
     */
    public static final String QUERY_APPROVE_PROGRESS =
            "/cust/api/cust/v1/customer/info/approve/query";
}
