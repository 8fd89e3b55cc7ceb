package com.huawei.hms.fwkcom.eventlog;

/**
 * Per-hour heartbeat row. The extra fields are boxed, so they can be null, while the int fields
 * default to 0.
 */
public class HeartbeatDayEntity {
    // 小时时间
    public int hourTime;

    // 使用状态
    public int usageState;

    // 该小时内的心跳数
    public int beatCount;

    // 预留字段
    public Integer extraInt1;

    // 预留字段
    public Integer extraInt2;

    // 预留字段
    public String extraString1;

    // 预留字段
    public String extraString2;
}
