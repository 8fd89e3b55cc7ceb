package com.huawei.wallet.base.crossdevice.api;

import com.huawei.wallet.base.crossdevice.entity.Device;

/**
 * Cross device bank card operation callback
 *
 */
public interface OnCrossDeviceOperateBankCallBack {
    /**
     * Interface fields are implicitly public static final. Callers and implementers share this
     * value as the success code passed as result to onOperateResult.
     */
    int RESULT_OK = 0;

    /**
     * Cross device bank operation result callback
     *
     * @param opType     Operation
     * @param deviceSpId card id
     * @param result     result
     * @param device     Opposite device
     */
    void onOperateResult(int opType,
                         String deviceSpId,
                         int result,
                         Device device);

    /**
     * Operation status feedback
     *
     * @param state operation status
     */
    void onOperateStateChanged(int state);

    /**
     * Operation message feedback
     *
     * @param message operation message
     */
    void onOperateMessage(String message);
}
