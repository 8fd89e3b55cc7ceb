/*
 * Plain mutable holder for one event-log record: timestamp, checkpoint, process and kit identity,
 * version, reason, memory figures, pid, device status and an increment. Callers set the public
 * fields directly and nothing here checks them.
 */
package com.huawei.hms.fwkcom.eventlog;

public class EventLogInfo {
    /**
     * 时间戳。
     */
    public long timeStampMs = 0;

    /**
     * 打点信息。
     */
    public String checkPoint = null;

    /**
     * 进程名。
     */
    public String processName = null;

    /**
     * 异常名称。
     */
    public String exceptionName = null;

    /**
     * Kit包名。
     */
    public String kitPackageName = null;

    /**
     * Kit类名。
     */
    public String kitClassName = null;

    /**
     * 版本信息。
     */
    public String version = null;

    /**
     * 错误原因信息。
     */
    public String reason = null;

    /*
     * PSS内存大小
     */
    public int pSS = 0;

    /**
     * RSS内存大小。
     */
    public int rSS = 0;

    /**
     * 进程ID信息。
     */
    public int pid = 0;

    /**
     * 设备状态。
     */
    public int deviceStatus = -1;

    /**
     * 增量。
     */
    public int increment = 0;

    @Override
    public String toString() {
        // Only package name, exception name and reason are printed, so pid, memory and the other
        // fields never show in this text; unset String fields print as "null".
        return "packageName=" + kitPackageName + ", ExceptionName=" + exceptionName + ",Reason=" + reason;
    }
}
