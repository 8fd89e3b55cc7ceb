package com.huawei.pay.logic.iface.callback;

/**
 * 网络请求后回调
 *
 */
public interface INetCallback {

    /**
     * 网络回调成功方法
     *
     * @param result 网络请求返回结果
     * @return 网络请求回调是否成功
     */
    boolean onSucess(final String result);

    /**
     * 网络回调错误回调方法
     *
     * @param errorCode 网络请求失败错误代码
     * @return 网络请求回调是否成功
     */
    boolean onError(final String errorCode);
}
