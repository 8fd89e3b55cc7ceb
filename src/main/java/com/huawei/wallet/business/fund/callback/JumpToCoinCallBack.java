package com.huawei.wallet.business.fund.callback;

/**
 * Receives the request code and result code of a finished jump.
 */
public interface JumpToCoinCallBack {
    /**
     * onJumpResult 跳转回调
     *
     * @param requestCode 请求code
     * @param resultCode  结果code
     */
    void onJumpResult(int requestCode, int resultCode);
}
