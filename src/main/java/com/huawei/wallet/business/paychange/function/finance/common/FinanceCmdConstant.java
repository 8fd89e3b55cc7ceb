package com.huawei.wallet.business.paychange.function.finance.common;

/**
 * 基金接口的服务名称
 *
 */
public class FinanceCmdConstant {

    /**
     * 查询理财功能用户是否开通理财功能:基金
     */
    public static final String QUERY_ACCOUNT_CMD = "coin.finance.mfund.account.query";

    /**
     * 云侧查询理财功能用户的风险评测等级:基金
     */
    public static final String QUERY_RISK_CMD = "coin.finance.mfund.riskq.query";

    /**
     * 用户开通理财功能:基金
     */
    public static final String OPEN_ACCOUNT_CMD = "coin.finance.mfund.account.open";

    /**
     * 用户关闭理财产品的存量资产:基金
     */
    public static final String CLOSE_ACCOUNT_CMD = "coin.finance.mfund.account.close";

    /**
     * 用户修改注册手机号:基金
     */
    public static final String SWITCH_ACCOUNT_CMD = "coin.finance.mfund.account.switch";

    /*基金部分*/
    /**
     * 查询基金信息
     */
    public static final String QUERY_FUND_CMD = "coin.finance.mfund.query";

    /**
     * 用户在云侧申请购买一笔理财产品
     */
    public static final String SUBSCRIBE_TRADE_CMD = "coin.finance.mfund.trade.subscribe";

    /**
     *用户在云侧申请赎回一笔理财产品
     */
    public static final String UNSUBSCRIBE_TRADE_CMD = "coin.finance.mfund.trade.unsubscribe";

    /**
     * 用户在云侧查询理财产品历史订单列表
     */
    public static final String QUERY_TRADE_BILL_CMD = "coin.finance.mfund.trade.bill.query";

    /**
     * 查询理财资产赎回到账时间
     */
    public static final String QUERY_UNSUBSCRIBE_CMD = "coin.finance.mfund.account.unsubscribe.query";

    /**
     * 查询基金赎回到账时间/交易打资账提醒时间
     */
    public static final String QUERY_DATE_CMD = "coin.finance.mfund.date.query";

    /**
     * 该服务查询交易对手和交易对账文案
     */
    public static final String QUERY_DESC_CMD = "coin.finance.mfund.desc.query";

    /**
     * 基金账户查询产品信息
     */
    public static final String QUERY_ACCOUNT_PRODUCT_CMD = "coin.finance.mfund.account.product.query";
}
