/*
 * Defines the string keys that deposit code uses to put values into Android Bundles and read them
 * back. A value is found only when the writer and the reader use the same constant.
 */
package com.huawei.wallet.business.paychange.function.deposits.common;

/**
 * 存储bundle中key的类
 *
 */
public class DepositBundleKey {
    /**
     * productIdBundleKey
     */
    public static final String productIdBundleKey = "productIdBundleKey";

    /**
     * productNameBundleKey
     */
    public static final String productNameBundleKey = "productNameBundleKey";

    /**
     * productProtocolBundleKey
     */
    public static final String productProtocolBundleKey = "productProtocolBundleKey";

    /**
     * productInfoBundleKey
     */
    public static final String productInfoBundleKey = "productInfoBundleKey";

    /**
     * isSignDepositBundleKey
     */
    public static final String isSignDepositBundleKey = "bundle_isSignDeposit";

    /**
     * source
     */
    public static final String source = "source";

    /**
     * promotion
     */
    public static final String promotion = "promotion";

    /**
     * enterReason
     */
    public static final String enterReason = "enter_reason";
    /**
     * accountType
     */
    public static final String accountType = "accouttype";

    /**
     * Bundle key for the deposit promotion information.
     */
    public static final String depositPromotionInfo = "depositPromotionInfo";

    /**
     * Bundle keys are case-sensitive, so this capitalised value must be used exactly as written on
     * both sides.
     */
    public static final String reachedInterestRate = "ReachedInterestRate";
}
