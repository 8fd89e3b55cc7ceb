package com.huawei.wallet.taxdeduction.logic;

/**
 * Receives the result of QuerySupportedTaxDeductionRunnable, called on the thread that ran it.
 */
public interface QuerySupportedTaxDeductionCallback {

    /**
     * query finish
     *
     * @param support query support tax deduction or not.
     */
    void onQueryFinish(boolean support);
}
