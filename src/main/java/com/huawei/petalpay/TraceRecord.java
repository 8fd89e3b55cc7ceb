/*
 * Mutable record of one traced operation: its id, name, timing points and duration, result code,
 * retry count, sizes and an enabled flag, all public fields set by callers.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

/**
 * 记录埋点内容
 */
public final class TraceRecord {
    // 埋点id推荐使用接口名
    public String traceId;

    // 接口功能描述
    public String name;
    // 媒体类型
    public String mode;
    // 启动埋点时间
    public long startTime;
    // 结束埋点时间
    public long endTime;
    // 耗时时间
    public long duration;
    // 发起请求时间
    public long requestTime;
    // 收到回复时间
    public long responseTime;
    // 网络发送开始时间
    public long sendTime;
    // 网络返回结束时间
    public long receiveTime;
    public String code;
    public long retryCount;
    public long size;
    public long total;
    public boolean enabled;

    public TraceRecord(String traceId) {
        // A null or empty id is replaced with a generated nonce, so each record gets an id.
        this.traceId = TextUtils.isEmpty(traceId) ? CommonUtil2.generateNonce() : traceId;
    }
}
