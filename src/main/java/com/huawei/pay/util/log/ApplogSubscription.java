package com.huawei.pay.util.log;

import java.util.Map;

/**
 *
 * 远程日志接口
 * <p>
 * 通过接口收集日志
 *
 */
public interface ApplogSubscription
{

    /**
     * 上报错误日志
     * @param level 日志级别
     * @param data 日志map数据
     * @param message 日志信息
     */
    void notifyErrorLog(int level, Map<String, String> data, String message);
}
