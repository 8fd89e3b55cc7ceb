/*
 * Holds the command names of the loan service as dotted strings that all begin with coin.loan.
 * They cover signing up for credit and confirming it, product and account queries, borrowing and
 * its confirmation, repayment plan, amount, trial, submission and query, debit queries, and loan
 * usage reporting.
 */
package com.huawei.wallet.business.paychange.function.loan.common;

/**
 * Every field is a public static final String literal, so each use is a compile-time constant
 * copied into the calling class, and changing a value means recompiling those callers.
 */
public class LoanCmdConstant {

    /**
     * 授信申请
     */
    public static final String signApply = "coin.loan.sign.apply";

    /**
     * 授信开户确认
     */
    public static final String signConfirm = "coin.loan.sign.confirm";

    /**
     * 产品查询
     */
    public static final String productQuery = "coin.loan.product.query";

    /**
     * 还款计划查询
     */
    public static final String repaymentPlanQuery = "coin.loan.repayment.plan.query";

    /**
     * 还款金额查询
     */
    public static final String repaymentAmountQuery = "coin.loan.repayment.amount.query";

    /**
     * 试算手续费
     */
    public static final String repaymentTrial = "coin.loan.repayment.trial";

    /**
     * 提交还款
     */
    public static final String repaymentApply = "coin.loan.repayment.apply";

    /**
     * 还款信息查询
     */
    public static final String repaymentQuery = "coin.loan.repayment.query";

    /**
     * 借款申请
     */
    public static final String apply = "coin.loan.apply";

    /**
     * 借款确认
     */
    public static final String confirm = "coin.loan.confirm";

    /**
     * 扣款信息查询
     */
    public static final String debitQuery = "coin.loan.debit.query";

    /**
     * 下次还款计划查询
     */
    public static final String repaymentNextplanQuery = "coin.loan.repayment.nextplan.query";

    /**
     * 贷款用途上报
     */
    public static final String usageUpload = "coin.loan.usage.upload";

    /**
     * 贷款账户信息查询
     */
    public static final String accountQuery = "coin.loan.account.query";

    /**
     * 消费贷账户-产品查询
     */
    public static final String accountProductQuery = "coin.loan.account.product.query";
}
