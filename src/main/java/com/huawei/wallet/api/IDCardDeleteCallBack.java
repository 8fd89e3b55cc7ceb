package com.huawei.wallet.api;

/**
 * The method is invoked on the worker thread started by IDCardDeleteManager.deleteAllCard, not on
 * the caller's thread.
 */
public interface IDCardDeleteCallBack {
    /**
     * delete card result
     *
     * @param isSuccess result
     */
    void onDeleteResult(boolean isSuccess);
}
