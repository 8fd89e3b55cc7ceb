package com.huawei.petalpay.usercommon.function.facelive.callback;

/**
 * Face liveness detection callback.
 */
public interface PetalPayReDetectCallBack {

    /**
     * Click to restart
     */
    void onClickReLoad();

    /**
     * Click Cancel
     */
    void onClickCancel();
}
