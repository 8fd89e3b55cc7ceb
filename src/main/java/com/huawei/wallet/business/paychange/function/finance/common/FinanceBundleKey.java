/*
 * Holds the string keys for a fund account payload: risk level, balances, yields, product and fund
 * identifiers, trade details and links to fund documents. Each value is the key's own camel-case
 * name, and every key except one starts with "fund". Code that writes an entry and code that reads
 * it back must use the same constant, because a mistyped literal would silently miss the entry.
 */
package com.huawei.wallet.business.paychange.function.finance.common;

/**
 * 理财配置bundle时用到的key。
 *
 */
public class FinanceBundleKey {

    /**
     * This is the only key without the fund prefix, so it cannot collide with any of the fund
     * entries below.
     */
    public static final String PAY_CHANGE_CLOSED = "payChange_Closed";

    /*登录用户的风险等级*/
    public static final String FUND_RISK_LEVEL = "fundRiskLevel";

    /* 风险测评页面的URL*/
    public static final String FUND_RISK_ASSESSMENT_URL = "fundRiskAssessmentUrl";

    /*账户余额*/
    public static final String FUND_BALANCE = "fundBalance";

    /*交易中金额*/
    public static final String FUND_LOCK_AMOUNT = "fundLockAmount";

    /*累计收益*/
    public static final String FUND_TOTAL_INCOME = "fundTotalIncome";

    /*昨日收益*/
    public static final String FUND_LAST_INCOME = "fundLastIncome";

    /*七日年化率*/
    public static final String FUND_ANNUAL_YIELD = "fundAnnualYield";

    /*七日年化展示值*/
    public static final String FUND_YIELD = "fundYield";

    /*万份收益*/
    public static final String FUND_MILLION_YIELD = "fundMillionYield";

    /*理财产品ID*/
    public static final String FUND_PRODUCT_ID = "fundProductId";

    /*理财金，活获取到的页面URL*/
    public static final String FUND_PAGE_URL = "fundPageUrl";

    /*基金ID*/
    public static final String FUND_FUND_ID = "fundFundId";

    /*基金名称*/
    public static final String FUND_FUND_NAME = "fundFundName";

    /*基金公司*/
    public static final String FUND_COMPANY_NAME = "fundCompanyName";

    /*描述*/
    public static final String FUND_DESC = "fundDesc";

    /*转入金额*/
    public static final String FUND_AMOUNT = "fundAmount";

    /*订单号*/
    public static final String FUND_TRADE_NO = "fundTradeNo";

    /*交易时间*/
    public static final String FUND_TRADE_TIME = "fundTradeTime";

    /*交易对手*/
    public static final String FUND_TRANS_PARTY = "fundTransParty";

    /*立即到账*/
    public static final String FUND_IMMEDIATELY = "fundImmediately";

    /*交易消息*/
    public static final String FUND_TRANS_MSG = "fundTransMsg";

    /*发售公告*/
    public static final String FUND_SALE_URL = "fundSaleUrl";

    /*基金合同*/
    public static final String FUND_CONTRACT_URL = "fundContractUrl";

    /*权益说明*/
    public static final String FUND_RIGHT_URL = "fundRightUrl";

    /*风险提示*/
    public static final String FUND_RISK_URL = "fundRiskUrl";
}
