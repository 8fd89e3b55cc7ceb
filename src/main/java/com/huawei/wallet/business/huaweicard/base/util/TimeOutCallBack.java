package com.huawei.wallet.business.huaweicard.base.util;

/**
 * TimeOutCallBack
 */
public interface TimeOutCallBack {
    /**
     * onResult
     *
     * @param bizData     bizData
     * @param certData    certData
     * @param facePath    facePath
     */
    void onResult(String bizData, String certData, String facePath);

    /**
     * onError
     *
     * @param errorCode errorCode
     */
    default void onError(int errorCode) {
    }

    /**
     * Told before each repeated query, with the number of queries made so far.
     *
     * @param count count
     */
    default void onQueryCount(int count) {
    }
}
