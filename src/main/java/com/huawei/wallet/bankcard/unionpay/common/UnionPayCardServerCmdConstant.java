/*
 * Holds string keys that each carry the "wallet.unionPay" prefix, plus two dictionary keys grouped
 * in a nested interface.
 */
package com.huawei.wallet.bankcard.unionpay.common;

public class UnionPayCardServerCmdConstant {


    public static final String UNION_PAY = "wallet.unionPay";

    public static final String SCHEME = "wallet.unionPay.scheme";

    /**
     * 后台URL的key
     */
    public static final String URL = "wallet.unionPay.URL";

    public static final String UP_ACCOUNT = "wallet.unionPay.up.account";

    public static final String RIGHT_PLATFORM = "wallet.unionPay.right.platform";

    public static final String ZHUNONG = "wallet.unionPay.zhunong";

    /**
     * Dictionary keys with the "bankcard_unionpay_" prefix, kept apart from the configuration keys
     * above.
     */
    public interface BankCardDic {
        String SEND = "bankcard_unionpay_send";
        String SEND_CARD = "bankcard_unionpay_send_card";
    }

}
