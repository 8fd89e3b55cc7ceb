package com.huawei.server.uniwallet.base;

/**
 * 通用Callback接口定义
 */
public interface CommonCallback {
    /**
     * 成功返回码
     */
    int CODE_SUCCESS = 0;

    /**
     * 失败返回码
     */
    int CODE_FAILURE = -1;

    /**
     * 错误返回码
     */
    int CODE_ERROR = -2;

    /**
     * Callback执行时进行调度
     *
     * @param data 返回回来的数据
     */
    void callback(Object data);
}
