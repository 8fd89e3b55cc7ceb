/*
 * Holds the command strings that name each server-layer request: dictionary, configuration,
 * account, transaction, bank message, authorization, card-binding rule and SMS code operations.
 * The values are plain constants and have meaning only to the request code that sends them.
 */
package com.huawei.wallet.business.paychange.base.common;

/**
 * 服务层协议命令字
 */
public class ServerCmdConstant {
    /**
     * This command and GET_AWARDS_HISTORY have no "coin." prefix, unlike the others here.
     */
    public static final String GET_DICS = "get.dics";

    // 配置查询
    public static final String CONFIG_QUERY = "coin.config.query";

    /**
     * 账户相关信息查询
     */
    public static final String HWACCOUNT_QUERY = "coin.hwaccount.query";

    //查询账户详细信息
    public static final String ACCOUNT_QUERY = "coin.account.query";

    //查询银行支持的功能
    public static final String BANK_FUNCTION_QUERY = "coin.bank.function.query";

    //流水查询
    public static final String TRANSACTION_QUERY = "coin.transaction.query";

    //钱包领取的活动奖励信息
    public static final String GET_AWARDS_HISTORY = "get.awards.history";

    // 获取银行消息
    public static final String BANK_MESSAGE = "coin.bank.message";

    //入口账户信息查询
    public static final String ACCESS_QUERY = "coin.access.query";

    public static final String ACCOUNT_MAINPAGE_QUERY = "coin.account.mainpage.query";

    public static final String CATEGORY_QUERY = "coin.category.query";

    //无卡账户查询
    public static final String CARDLITE_ACCOUNT_QUERY = "coin.cardlite.account.query";

    /**
     * 查询授权银行账户
     */
    public static final String AUTH_BANK_QUERY = "coin.auth.bank.query";

    /**
     * Holds the same string as AUTH_BANK_QUERY, so the two constants produce identical requests
     * and cannot be told apart by value.
     */
    public static final String AUTH_BANK_QUERY_ALT = "coin.auth.bank.query";

    /**
     * 账户授权签名
     */
    public static final String ACCOUNT_AUTH_SIGN = "coin.account.auth.sign";

    /**
     * Holds the same string as ACCOUNT_AUTH_SIGN, so either name sends the same command.
     */
    public static final String ACCOUNT_AUTH_SIGN_ALT = "coin.account.auth.sign";

    /**
     * 零限额账户查询
     */
    public static final String ZEROLIMIT_ACCOUNT_QUERY = "coin.zerolimit.account.query";

    /**
     * 查询 查看绑卡策略
     */
    public static final String BIND_CARD_RULES_QUERY = "coin.bindCard.rules.query";

    /**
     * 获取 短信验证码
     */
    public static final String OTP_APPLY = "coin.otp.apply";

    /**
     * 校验 短信验证码
     */
    public static final String OTP_VERIFY = "coin.otp.verify";
}
