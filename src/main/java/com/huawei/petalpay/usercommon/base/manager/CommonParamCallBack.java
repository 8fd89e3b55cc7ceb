package com.huawei.petalpay.usercommon.base.manager;

/**
 * query common parameter callback
 */
public interface CommonParamCallBack {
    /**
     * 成功
     *
     * @param value 值
     */
    void onSuccess(String value);

    /**
     * 失败
     *
     * @param errDesc 描述
     */
    void onFailed(String errDesc);
}
