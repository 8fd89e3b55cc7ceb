package com.huawei.petalpay;

/**
 * CallBackListener
 *
 */
public interface CallBackListener {
    /**
     * onCallBackSuccess
     */
    void onCallBackSuccess();

    /**
     * onCallBackFail
     *
     * @param msg msg
     */
    void onCallBackFail(String msg);
}
