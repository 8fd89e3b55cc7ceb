package com.huawei.server.uniwallet.base;

/**
 * CommOneCallback
 * 提供返回代码还有结果
 */
public interface CommOneCallback<T> {
    /**
     * 返回成功的代码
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
     * 提供函数得结果
     * @param result 结果
     */
    void callback(T result);
}
