package com.huawei.server.uniwallet.base;

/**
 * CommTwoCallback
 * 提供返回代码信息
 */
public interface CommTwoCallback<T, M> {
    /**
     * 返回成功代码
     */
    int CODE_SUCCESS = 0;

    /**
     * 返回失败代码
     */
    int CODE_FAILURE = -1;

    /**
     * 返回错误代码
     */
    int CODE_ERROR = -2;

    /**
     * 返回结果
     * @param t 返回代码
     * @param date 返回结果信息
     */
    void callback(T t, M date);
}
