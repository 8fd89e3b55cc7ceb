package com.huawei.server.uniwallet.base;

/**
 * CommThreeCallback
 * 提供返回代码还有返回内容
 */
public interface CommThreeCallback<T, M, D> {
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
     * 返回情况结果
     * @param t 返回代码
     * @param m 返回信息
     * @param params 结果信息
     */
    void handle(T t, M m, D params);
}
