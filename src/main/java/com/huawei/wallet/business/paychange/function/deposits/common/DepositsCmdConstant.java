package com.huawei.wallet.business.paychange.function.deposits.common;

/**
 * Deposits Cmd
 *
 */
public class DepositsCmdConstant {
    /**
     * 存钱账户查询
     */
    public static final String accountQueryCmd = "coin.finance.deposit.account.query";

    /**
     * 存钱签约
     */
    public static final String accountSignCmd = "coin.finance.deposit.account.sign";

    /**
     * 存钱解约
     */
    public static final String accountUnsignCmd = "coin.finance.deposit.account.unsign";

    /**
     * 存钱产品查询
     */
    public static final String productQueryCmd = "coin.finance.deposit.product.query";

    /**
     * 存钱详情查询
     */
    public static final String descQueryCmd = "coin.finance.deposit.desc.query";

    /**
     * 账户变动明细查询
     */
    public static final String accountHistoryQueryCmd = "coin.finance.deposit.account.history.query";

    /**
     * 开通前提示
     */
    public static final String warningBeforeKey = "deposit_warning_before";

    /**
     * 开通后提示
     */
    public static final String warningAfterKey = "deposit_warning_after";

    /**
     * 红包账单查询
     */
    public static final String redPackageBillQueryCmd = "coin.redpackage.bill.query";

    /**
     * 红包查询
     */
    public static final String redPackageQueryCmd = "coin.redpackage.query";
}
