package com.huawei.wallet.common.servicecard.api;

/**
 * Like IServiceCardCallBack, but success also carries a test IDs string, and failure carries a
 * code.
 */
public interface IServiceCardTestIdCallBack<T> {
    void onError(String errorCode);

    void onSuccess(T results, String testIds);
}
