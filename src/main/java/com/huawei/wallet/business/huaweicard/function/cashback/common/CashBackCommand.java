package com.huawei.wallet.business.huaweicard.function.cashback.common;

/**
 * CashBackCommand
 */
public final class CashBackCommand {
    /**
     * 返现合计查询接口命令
     */
    public static final String QUERY_TOTAL_CMD = "hcard.cashback.total.query";

    /**
     * 返现统计查询接口命令
     */
    public static final String QUERY_STAT_CMD = "hcard.cashback.stat.query";

    /**
     * 返现记录查询接口命令
     */
    public static final String QUERY_BILL_CMD = "hcard.cashback.bill.query";

    /**
     * 返现周期查询接口命令
     */
    public static final String QUERY_PERIOD_CMD = "hcard.cashback.period.query";

    /**
     * 返现提现接口命令
     */
    public static final String WITHDRAW_CMD = "hcard.cashback.withdraw";
}
