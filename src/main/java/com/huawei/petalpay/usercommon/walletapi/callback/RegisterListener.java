package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * The code here is an int, unlike the String error codes of the other listeners.
 */
public interface RegisterListener {

    /**
     * 主动上报囤卡时机回调
     *
     * @param registerCode 返回码
     * @param registerMsg  返回说明
     */
    void registerListener(int registerCode, String registerMsg);
}
