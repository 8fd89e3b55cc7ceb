package com.huawei.wallet.base.bundle.hbm;

/**
 * Receives one DFHbmResult whose data type matches the request's T.
 */
public interface DFHbmListener<T> {

    /**
     * callback with the result of an hbm request
     *
     * @param hbmResult result
     */
    void onResult(DFHbmResult<T> hbmResult);
}
