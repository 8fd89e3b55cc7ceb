package com.huawei.pay.util.dalravex;

/**
 * 活体检测以及录制回调接口
 */
public interface GarraDorResultCallBack {

    /**
     * 活体监测成功
     */
    void onGarraDorSuccess(String encryptData, String iv);

    /**
     * 活体检测失败
     */
    void onGarraDorFailed(String code, String error);

    /**
     * 活体检测取消
     */
    void onGarraDorCanceled();
}
