package com.huawei.wallet.bankcard.common.callback;

/**
 * 回调接口
 *
 */
public interface CallBack<DataType> {
    /**
     * 得到结果
     *
     * @param result 结果
     */
    void onResult(DataType result);
}
