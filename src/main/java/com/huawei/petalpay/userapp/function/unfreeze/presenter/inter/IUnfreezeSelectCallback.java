package com.huawei.petalpay.userapp.function.unfreeze.presenter.inter;

/**
 * 选择挂失弹窗IUnfreezeSelectCallback
 *
 */
public interface IUnfreezeSelectCallback {

    /**
     * 选择成功
     */
    void onSuccess();

    /**
     * 选择失败
     *
     * @param resultCode 错误码
     * @param resultDesc 错误码描述
     */
    void onFailure(String resultCode, String resultDesc);
}
