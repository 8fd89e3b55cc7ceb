package com.huawei.wisesecurity.kfs.ha.message;

/**
 * 调用频率日志消息构造类。
 *
 * <p>允许在统计周期发生时调用 {@link CallStatisticReportMsgBuilder} 的相关方法来生成频率上报日志。</p>
 */
public class CallStatisticReportMsgBuilder extends BaseReportMsgBuilder {

    public static final String TYPE = "CALL_STATISTIC";

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * 设置接口名称。
     *
     * @param apiName 接口名称。
     * @return 当前调用频率日志消息构造类。
     */
    @Override
    public CallStatisticReportMsgBuilder setApiName(String apiName) {
        msgMap.put("apiName", apiName);
        return this;
    }

    /**
     * 设置统计周期内的调用次数。
     *
     * @param callTimes 统计周期内的调用次数。
     * @return 当前调用频率日志消息构造类。
     */
    public CallStatisticReportMsgBuilder setCallTimes(int callTimes) {
        // The message map holds only strings, so the count is stored in decimal text.
        msgMap.put("callTimes", String.valueOf(callTimes));
        return this;
    }

    /**
     * 设置调用者。
     *
     * @param caller 调用者。
     * @return 当前调用频率日志消息构造类。
     */
    public CallStatisticReportMsgBuilder setCaller(String caller) {
        msgMap.put("caller", caller);
        return this;
    }

    /**
     * 设置统计周期结束时间。
     *
     * <p> 调用该方法会生成统计周期的结束时间和统计消耗的时间（秒）。 </p>
     *
     * @return 当前调用频率日志消息构造类。
     */
    public CallStatisticReportMsgBuilder finishMonitor() {
        long finishTime = System.currentTimeMillis();
        // Seconds are truncated, e.g. start 1000 ms and finish 62500 ms give 61. If setStartTime
        // was never called, startTime stays 0 and the cost becomes seconds since the epoch.
        long cost = (finishTime - startTime) / 1000L;
        msgMap.put("monitorEndTime", String.valueOf(finishTime));
        msgMap.put("monitorCostTime", String.valueOf(cost));
        return this;
    }

    /**
     * 设置统计周期开始时间。
     *
     * @param monitorStartTime 统计周期的开始时间。
     * @return 当前调用频率日志消息构造类。
     */
    public CallStatisticReportMsgBuilder setStartTime(long monitorStartTime) {
        // Kept in the field so that finishMonitor can work out the cost, so call this before
        // finishMonitor.
        this.startTime = monitorStartTime;
        msgMap.put("monitorStartTime", String.valueOf(monitorStartTime));
        return this;
    }

    /**
     * 设置服务名称。
     *
     * @param service 服务名称。
     * @return 当前调用频率日志消息构造类。
     */
    public CallStatisticReportMsgBuilder setService(String service) {
        msgMap.put("service", service);
        return this;
    }

    /**
     * 设置版本。
     *
     * @param version 版本。
     * @return 当前调用频率日志消息构造类。
     */
    @Override
    public CallStatisticReportMsgBuilder setVersion(String version) {
        msgMap.put("version", version);
        return this;
    }

    public long startTime;
}
