/*
 * Holds the command-word strings for repayment requests: repayment trial, apply and confirm;
 * instalment trial and confirm; repayment configuration query and set; repayment day trial;
 * instalment record list and detail; cash-instalment qualification; and bill-instalment bank
 * queries. Every value is a dotted string beginning with "hcard.".
 */
package com.huawei.wallet.business.huaweicard.function.repay.common;

/**
 * 还款相关命令字
 */
public class RepayCmdConstant {
    /**
     * "hcard.bill.repay.trial",还款试算
     */
    public static final String REPAY_TRIAL = "hcard.bill.repay.trial";

    /**
     * "hcard.bill.repay.apply",还款申请
     */
    public static final String REPAY_APPLY = "hcard.bill.repay.apply";

    /**
     * "hcard.bill.repay.confirm",确认还款
     */
    public static final String REPAY_CONFIRM = "hcard.bill.repay.confirm";

    /**
     * "hcard.bill.repay.instalment.trial",分期试算
     */
    public static final String REPAY_INSTALMENT_TRIAL = "hcard.bill.repay.instalment.trial";

    /**
     * "hcard.bill.repay.instalment.confirm",确认还款分期
     */
    public static final String REPAY_INSTALMENT_CONFIRM = "hcard.bill.repay.instalment.confirm";

    /**
     * 还款配置相关
     */
    public static final String REPAY_CONFIG_QUERY = "hcard.repay.config.query";

    /**
     * Command word that sets the repayment configuration. It is the counterpart of
     * REPAY_CONFIG_QUERY above.
     */
    public static final String REPAY_CONFIG_SET = "hcard.repay.config.set";

    /**
     * 还款日试算
     */
    public static final String REPAY_DAY_TRIAL = "hcard.repay.day.trial";

    /**
     * 获取还款分期记录
     */
    public static final String REPAY_INSTALMENT_LIST = "hcard.bill.repay.instalment.list";

    /**
     * 获取还款分期记录详情
     */
    public static final String REPAY_INSTALMENT_DETAIL = "hcard.bill.repay.instalment.detail";

    /**
     * 查询现金分期资格
     */
    public static final String CASHINSTALMENT_QUALIFICATION_QUERY = "hcard.cashinstalment.qualification.query";

    /**
     * 账单分期银行查询
     */
    public static final String BILL_INSTALMENT_BANK = "hcard.bill.instalment.bank";
}
