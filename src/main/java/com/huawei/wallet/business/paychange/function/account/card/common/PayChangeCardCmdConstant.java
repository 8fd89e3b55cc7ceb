/*
 * Holds the command name strings for bank-card operations: adding, deleting, querying and signing
 * cards, querying supported issuers and card details, and querying the account's card-binding
 * limit.
 */
package com.huawei.wallet.business.paychange.function.account.card.common;

/**
 * 新智付卡相关的cmd
 *
 */
public class PayChangeCardCmdConstant {
    public static final String BANK_CARD_ADD_CMD = "coin.bankcard.add";

    public static final String BANK_CARD_DELETE_CMD = "coin.bankcard.delete";

    public static final String SUPPORT_ISSUER_QUERY_CMD = "coin.bank.supportIssuer.query";

    public static final String BANK_CARD_QUERY_CMD = "coin.bankcard.query";

    public static final String BANK_CARD_SIGN_CMD = "coin.bankcard.sign";

    public static final String BANK_CARD_INFO_QUERY_CMD = "coin.bankcardInfo.query";

    public static final String ACCOUNT_BIND_CARD_LIMIT_QUERY_CMD = "coin.account.bindcard.limitQuery";
}
