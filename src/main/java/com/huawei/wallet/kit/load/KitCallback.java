package com.huawei.wallet.kit.load;

/**
 * KitCallback
 */
public interface KitCallback {

    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * 失败
     */
    public static final int RESULT_FAILURE = 1;

    /**
     * onResult
     *
     * @param code   code
     * @param object object
     */
    void onResult(int code, Object object);
}
