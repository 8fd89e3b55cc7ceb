package com.huawei.wallet.combination;

/**
 * Receives bank lookups; PetalBankCardView ignores any code other than SUCCESS_CODE.
 */
public interface QueryBankInfoCallback {
    /**
     * Called when the bank info query finishes
     *
     * @param resultCode result code of the query
     * @param bankInfo bank info found, may be null
     */
    void onQueryResult(int resultCode, PetalBankInfo bankInfo);
}
