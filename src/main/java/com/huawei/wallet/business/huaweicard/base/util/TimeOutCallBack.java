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
    void onError(int errorCode);
}
