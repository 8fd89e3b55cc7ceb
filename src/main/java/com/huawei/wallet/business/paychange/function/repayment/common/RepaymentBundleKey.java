/*
 * String keys for values passed in bundles between repayment code: the card list JSON, card and
 * record info, and the amount, type, name, icon, start time and end time. Each constant's value is
 * the same text as its own name, so two keys never collide.
 */
package com.huawei.wallet.business.paychange.function.repayment.common;

/**
 * 还款用到的bundleKey字段
 *
 */
public class RepaymentBundleKey {
    public static final String listJsonBundleKey = "listJsonBundleKey";

    public static final String creditCardInfoBundleKey = "creditCardInfoBundleKey";

    public static final String recordInfoBundleKey = "recordInfoBundleKey";

    public static final String repayAmountBundleKey = "repayAmountBundleKey";

    public static final String repayTypeBundleKey = "repayTypeBundleKey";

    public static final String repayNameBundleKey = "repayNameBundleKey";

    public static final String repayIconBundleKey = "repayIconBundleKey";

    public static final String repayStartTimeBundleKey = "repayStartTimeBundleKey";

    public static final String repayEndTimeBundleKey = "repayEndTimeBundleKey";
}
