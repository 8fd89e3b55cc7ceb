/*
 * Holds the two dotted message key names for a loan promotion's title and content.
 */
package com.huawei.wallet.business.paychange.base.common;

public class PaychangeBankMsgKey {

    /**
     * 普惠金标题
     */
    public static final String LOAN_PROMOTION_TITLE_KEY = "coin.loan.promotion.title";
    /**
     * 普惠金内容
     */
    public static final String LOAN_PROMOTION_CONTENT_KEY = "coin.loan.promotion.content";
}
