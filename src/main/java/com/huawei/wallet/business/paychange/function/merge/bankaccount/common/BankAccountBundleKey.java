package com.huawei.wallet.business.paychange.function.merge.bankaccount.common;

/**
 * key in bundle
 */
public class BankAccountBundleKey {

    /**
     * key stand for bankInfo
     */
    public static final String bankInfoKey = "bankInfo";
}
