/*
 * String keys for credit-card requests: the top-level constants name server commands for adding,
 * deleting and querying cards, repaying, querying repayment orders and setting repayment
 * reminders, while the nested interface holds extra keys for the card-apply flow.
 */
package com.huawei.wallet.bankcard.creditrepay.base;

/**
 * 信用卡还款相关请求命令常量
 *
 */
public class PaymentServerCmdConstant
{
    /**
     * 添加信用卡
     */
    public static final String CREDITCARD_ADD = "user.creditcard.add";

    /**
     * 删除信用卡
     */
    public static final String CREDITCARD_DELETE = "user.creditcard.delete";

    /**
     * 用户信用卡查询
     */
    public static final String CREDITCARD_QUERY = "user.creditcard.query";

    /**
     * 还款
     */
    public static final String CREDITCARD_REPAYMENT = "user.creditcard.repayment";

    /**
     * 还款订单查询
     */
    public static final String CREDITCARD_REPAYMENT_ORDERQUERY = "user.creditcard.repayment.order.query";

    /**
     * 还款提醒。
     */
    public static final String CREDITCARD_UADATE_REMIND = "user.creditcard.repayment.remind";

    /**
     * String keys kept apart from the command names above; unlike those commands, they carry no
     * dotted prefix.
     */
    public interface ApplayCreditCard
    {
        public static final String CREDIT_CARD_MANAGE = "creditCardManage";

        public static final String CREDIT_CARD = "creditCard";

        public static final String IS_FROM = "isFrom";
    }

}
