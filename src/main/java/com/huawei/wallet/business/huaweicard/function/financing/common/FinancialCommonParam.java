/*
 * Gathers shared keys, fixed values and integer result codes for the financing screens, so the
 * code that writes a value and the code that reads it use the same literal. The keys cover intent
 * and Bundle extras, date and repayment fields, display-text keys prefixed "financial_", and
 * deep-link strings for the open and trade pages. The int constants are result codes, each
 * described by the comment above it. The class holds no state and has no methods.
 */
package com.huawei.wallet.business.huaweicard.function.financing.common;

public class FinancialCommonParam {
    /**
     * Sender and receiver match extras on the exact text, so changing a key's value breaks reads
     * of anything written under the old text.
     */
    public static final String bindIdKey = "bindId";
    public static final String cardSourceKey = "cardSource";
    public static final String actionKey = "action";

    /**
     * intent的Bundle Key
     */
    public static final String bankIdKey = "bankId";

    public static final String sourceKey = "source";

    public static final String fundRiskAssessmentUrlKey = "fundRiskAssessmentUrl";

    public static final String eidNameKey = "eidName";

    /**
     * The stored text "mFundInfoJson" differs from the constant's name; readers must use the
     * constant rather than rebuild the key from the name.
     */
    public static final String fundInfoJsonKey = "mFundInfoJson";

    public static final String assessmentBundleKey = "assessmentBundle";

    /**
     * Ends in "Bundle" like assessmentBundleKey above; the two keys have different text and never
     * match each other.
     */
    public static final String financialResultBundleKey = "financialResultBundle";

    public static final String fundNameKey = "fundName";

    /**
     * 卡选择点击标记
     */
    public static final String paychangeCheckKey = "key_paychange_check";

    /**
     * 当前点击卡的账户编号
     */
    public static final String coinAccountNoKey = "key_coinAccount_no";

    /**
     * 当前点击卡的账户总额
     */
    public static final String coinAccountAmountKey = "key_coinAccount_amount";

    /**
     * 当前点击的基金的编号
     */
    public static final String fundCodeKey = "key_fund_code";

    /**
     * 产品的productId
     */
    public static final String productIdKey = "key_product_id";

    /**
     * The date and repayment keys from here to repaymentDateKey are plain field-name strings
     * without the "key_" prefix used by the card-selection keys above.
     */
    public static final String accountBankKey = "accountBank";

    public static final String effectDateKey = "effectDate";

    public static final String applyTimeKey = "applyTime";

    public static final String startAccountTimeKey = "startAccountTime";

    public static final String incomeTimeKey = "incomeTime";

    public static final String repaymentTypeKey = "repaymentType";

    public static final String billingDayKey = "billingDay";

    public static final String repaymentDateKey = "repaymentDate";

    /**
     * Uses the "key_" prefix like the card-selection keys, unlike its plain-named neighbours
     * above.
     */
    public static final String lastCoinPageBankIdKey = "key_last_coin_page_bank_id";

    /**
     * String forms of 0, 1 and 2 for string-typed fields such as FinancialBindCard.isSign ("0" or
     * "1") and FinancialChargeQuota.status ("1" or "2"); compare them with equals, not ==.
     * valueOneAlt below holds the same text "1", so it compares equal to valueOne.
     */
    public static final String valueZero = "0";

    public static final String valueOne = "1";

    public static final String valueTwo = "2";

    /**
     * wallet跳转卡包Open页面的加载失败标志
     */
    public static final String financialOpenTag = "HuaweiCard_financial_open";

    /**
     * 沙盒开启的标志
     */
    public static final String valueOneAlt = "1";

    /**
     * 开通卡操作类型
     */
    public static final String openTypeOpen = "open";

    /**
     * 开通首页欢迎语文字key
     */
    public static final String openWelTipsKey = "financial_open_wel_tips";

    /**
     * 金融开通页的跳转链接
     */
    public static final String openWalletUrl = "wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.paychange.openpage&goal=finance&bankId=CGB";

    /**
     * 开通首页标题提示文字key
     */
    public static final String openTitleTipsKey = "financial_open_title_tips";

    /**
     * 交易页的跳转链接
     */
    public static final String tradeWalletUrl = "wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.paychange.action.TRADE&index=1&bankId=CGB";

    /**
     * 开通首页规则跳转webkey
     */
    public static final String openRuleWebKey = "financial_open_rule_web";

    /**
     * Operation-type text like openTypeOpen; "upgrade" and "open" are distinct values.
     */
    public static final String upgradeType = "upgrade";

    /**
     * 有效期不足key
     */
    public static final String couponLimitDateKey = "financial_coupon_limit_date";

    /**
     * 虚拟卡挂失code
     */
    public static final int code1001 = 1001;

    /**
     * 金额超限key
     */
    public static final String limitAmountKey = "financial_limit_amount";

    /**
     * 虚拟卡别销户code
     */
    public static final int code1002 = 1002;

    /**
     * 不可设置默认支付卡code
     */
    public static final int code3009 = 3009;

    /**
     * 开卡失败code
     */
    public static final int code3011 = 3011;

    /**
     * 卡升级code
     */
    public static final int code1200 = 1200;

    /**
     * 卡解绑code
     */
    public static final int code1201 = 1201;

    /**
     * 发卡失败
     */
    public static final int code1301 = 1301;

    /**
     * 卡片不用刷新code
     */
    public static final int code100 = 100;

    /**
     * 卡片数据缺失code
     */
    public static final int code1017 = 1017;

    /**
     * HttpClient请求或者接口返回数据异常
     */
    public static final int code101 = 101;

    /**
     * 交易卡与账户卡不存在关联关系
     */
    public static final int code102 = 102;

    /**
     * 操作不支持
     */
    public static final int code103 = 103;

    /**
     * 没有卡
     */
    public static final int code2 = 2;

    /**
     * 还款日不可修改
     */
    public static final int code201 = 201;

    /**
     * 实体卡仅可选其中一张
     */
    public static final int code202 = 202;

    /**
     * 非实体卡
     */
    public static final int code203 = 203;

    /**
     * 无卡，且无新卡可绑定
     */
    public static final int code301 = 301;

    /**
     * 没有可支持的卡
     */
    public static final int code302 = 302;

    /**
     * 已权益化，不可设置为收入卡
     */
    public static final int code303 = 303;

}
