package com.huawei.hms.fwkcom.eventlog;

/**
 * Per-day heartbeat summary. The boxed extra fields may be null, while the int fields default to
 * 0.
 */
public class HeartbeatMonthEntity {
    // 天时间
    public int dayTime;

    // 有效时长
    public int validTime;

    // 有效心跳数
    public int validBeatCount;

    // 缺失心跳数
    public int missBeatCount;

    // 预留字段
    public Integer extraInt1;

    // 预留字段
    public Integer extraInt2;

    // 预留字段
    public String extraString1;

    // 预留字段
    public String extraString2;
}
