package com.huawei.wallet.passcommon.base.passtrusteeship;

/**
 * 和UI交互的回调接口
 *
 */
public interface TrusteeshipUiCallback extends BaseTrusteeshipCallback {
    /**
     * 结果回调
     *
     * @param resp 返回值
     * @param msg  信息
     */
    void onResult(int resp, String msg);

}
