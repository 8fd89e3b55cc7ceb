/*
 * String tags that record where a card number came from, such as a bill payment, a bound card or
 * none. Each value is the camel-case form of its constant name.
 */
package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 卡号来源
 */
public interface CardNoSource {
    /**
     * 账单华为支付
     */
    String BILL_HUAWEI_PAY = "BillHuaweiPay";

    /**
     * 账单银联支付
     */
    String BILL_UNION_PAY = "BillUnionPay";

    /**
     * 华为卡
     */
    String HUAWEI_CARD = "HuaweiCard";

    /**
     * 华为钱包绑定
     */
    String HUAWEI_PAY_BOUND = "HuaweiPayBound";

    String COIN_BANK_CARD = "CoinBankCard";

    /**
     * Marks that no card number source applies.
     */
    String NONE = "None";


}
