package com.huawei.openalliance.ad.ppskit;

/**
 * 运行函数的回调接口
 */
public interface ExecuteCallback {

    /**
     * 运行函数回调
     */
    void onExecute();

}
