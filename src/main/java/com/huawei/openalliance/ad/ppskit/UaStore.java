package com.huawei.openalliance.ad.ppskit;

/**
 * UA 存储读写接口
 */
public interface UaStore {

    /**
     * 写入 UA 时间戳
     *
     * @param timestamp 时间戳
     */
    void setLastQueryTime(long timestamp);

    /**
     * 写入 UA 字符串
     *
     * @param ua UA 内容
     */
    void setUaKey(String ua);

    /**
     * 读取 UA 时间戳
     *
     * @return 时间戳
     */
    long getLastQueryTime();

    /**
     * 读取 UA 字符串
     *
     * @return UA 内容
     */
    String getUaKey();
}
