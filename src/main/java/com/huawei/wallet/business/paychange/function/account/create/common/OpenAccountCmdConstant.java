/*
 * Names the command strings used by the account-opening flow and its related queries. Each value
 * starts with the coin. prefix, followed by the object and then the action.
 */
package com.huawei.wallet.business.paychange.function.account.create.common;

public class OpenAccountCmdConstant {

    public static final String CREATE_ACCOUNT_CMD = "coin.account.create";

    public static final String CHECK_BANKCARD_CMD = "coin.bankcard.check";

    public static final String CHECK_ACCOUNT_CMD = "coin.account.check";

    public static final String BANK_ROUTE_QUERY_CMD = "coin.bank.route.query";

    public static final String SIGN_ONLINE_PAY_CMD = "coin.account.onlinepay.sign";

    public static final String SUPPORT_ISSUER_QUERY_CMD = "coin.bank.supportIssuer.query";

    public static final String USER_INFO_QUERY_CMD = "coin.account.user.info.query";

    /**
     * This is the only command with four dotted parts, because the sign status query sits under
     * account.bindCards.
     */
    public static final String SIGN_STATUS_QUERY_CMD = "coin.account.bindCards.signStatus.query";

    public static final String UPDATE_ADDRESS_CMD = "coin.account.address.update";

    public static final String UPDATE_USER_INFO_CMD = "coin.account.userInfo.update";

    public static final String CHECK_ADDRESS_CMD = "coin.account.address.check";

    public static final String BANK_INFO_QUERY_CMD = "coin.bank.info.query";
}
