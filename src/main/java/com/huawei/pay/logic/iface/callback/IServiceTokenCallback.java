package com.huawei.pay.logic.iface.callback;

/**
 * 获取网络token方法
 *
 */
public interface IServiceTokenCallback {

    /**
     * 网络请求返回
     *
     * @param status       结果标志
     * @param swipeType    swipeType
     * @param extendedData extendedData
     */
    void onFinish(boolean status, int swipeType, String extendedData);

}
