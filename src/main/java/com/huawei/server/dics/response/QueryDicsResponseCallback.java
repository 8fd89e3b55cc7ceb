/*
 * Callback for dictionary queries, receiving either a typed result with its return code or the
 * failing code.
 */
package com.huawei.server.dics.response;

/**
 * 字典查询结果回调
 */
public interface QueryDicsResponseCallback<T> {

    int STATE_FAILED = 0;//查询失败

    int STATE_SUCCESS = 1;//查询成功

    void onFail(int returnCode);

    void onSuccess(T result, int returnCode);
}
