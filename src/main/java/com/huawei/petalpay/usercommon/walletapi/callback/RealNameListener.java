package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * Success carries the status flags and the identity fields in one call. Failures arrive only
 * through errorListener.
 */
public interface RealNameListener {
    /**
     * 实名状态监听
     *
     * @param isRealName      实名状态
     * @param isFaceVerified face verified
     * @param name            user name
     * @param idNum           ID number
     * @param idType          ID type
     */
    void realNameListener(boolean isRealName, boolean isFaceVerified, String name, String idNum, String idType);

    /**
     * 错误回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void errorListener(String errorCode, String errorMsg);
}
