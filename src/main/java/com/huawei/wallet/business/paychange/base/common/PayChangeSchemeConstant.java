/*
 * Holds the marker strings and parameter key names used when pages are opened through a scheme
 * jump. The first group are target markers such as RedPackage or AddCard, compared as exact
 * case-sensitive strings; the rest are parameter key names. SOURCE_KEY_SCHEME holds "source", the
 * same string as PayChangeConstant.SOURCE_KEY.
 */
package com.huawei.wallet.business.paychange.base.common;

public class PayChangeSchemeConstant {
    /**
     * 红包转入Scheme跳转标识（传参）
     */
    public static final String RED_PACKAGE_SCHEME = "RedPackage";
    /**
     * 零钱信息页->充值零钱Scheme跳转标识（传参）
     */
    public static final String RECHARGE_SCHEME = "Recharge";
    /**
     * 零钱信息页->提现零钱Scheme跳转标识（传参）
     */
    public static final String WITHDRAW_SCHEME = "Withdraw";
    /**
     * 绑定的银行卡页面Scheme跳转标识（传参）
     */
    public static final String CARD_LIST_SCHEME = "CardList";
    /**
     * 绑定新银行卡Scheme跳转标识（传参）
     */
    public static final String ADD_CARD_SCHEME = "AddCard";
    /**
     * 充值，提现二级页Scheme跳转标识（传参）
     */
    public static final String ACCOUNT_DETAIL_SCHEME = "AccountDetail";
    /**
     * 零钱借借款Scheme跳转标识（传参）
     */
    public static final String LOAN_BORROW_SCHEME = "LoanBorrow";
    /**
     * 零钱借绑定信用卡Scheme跳转标识（传参）
     */
    public static final String ADD_CREDIT_CARD_SCHEME = "AddCreditCard";
    /**
     * 零钱信息页->查看更多基金Scheme跳转标识（传参）
     */
    public static final String FUND_LIST_SCHEME = "FundList";
    /**
     * 零钱借列表页Scheme跳转标识（传参）
     */
    public static final String LOAN_LIST_SCHEME = "LoanList";
    /**
     * 消息tab源界面（传参）
     */
    public static final String SOURCE_KEY_SCHEME = "source";
    /**
     * 自动同步，一键开通Scheme跳转标识（传参）
     */
    public static final String AUTO_FUND_OR_DETAIL_KEY = "autoFundOrDetail";
    /**
     * 充值金额扩展传参（传参）
     */
    public static final String CHARGE_VALUE_KEY = "chargeValue";
    /**
     * 营销活动(传参)
     */
    public static final String PROMOTION_TYPE_KEY = "promotionType";
    /**
     * 网银渠道充值（传参）
     */
    public static final String OPEN_THIRD_APP_KEY = "openThirdApp";
    /**
     * 框架下发协议URI
     */
    public static final String SCHEME_URI_KEY = "scheme_uri";
}
