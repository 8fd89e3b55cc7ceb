/*
 * Holds the thresholds of one invoke-count rule: a sliding window length and call limit, a later
 * direct-report window and count, and a cap on the report message length. Instances come only from
 * build(), which fills in defaults that the setters can then change.
 */
package com.huawei.hvi.ability.util.invokestat;

/**
 *
 * 调用统计配置
 *
 */
public class InvokeStatConfig {

    /**
     *  type of an interface
     */
    public static final int TYPE_INTERFACE = 1;

    /**
     * Window length in milliseconds; InvokeStatistician drops records older than this and sorts
     * its configs in ascending order of it.
     */
    private long countDuring;

    /**
     * An alert fires once the records in the window exceed this, so the default of 900 alerts on
     * the 901st call.
     */
    private int countLimit;

    private long directReportDuring;

    private int directReportCount;

    private int maxStackTraceLength;

    /**
     * Private, so every instance starts from the defaults set in build().
     */
    private InvokeStatConfig() {}

    /**
     * get a default instance
     *
     * @return InvokeStatConfig
     */
    public static InvokeStatConfig build() {
        InvokeStatConfig config = new InvokeStatConfig();

        // There are more than 900 request interfaces in 30 minutes and an alarm will be sent.
        config.countDuring = 30 * 60 * 1000L;
        config.countLimit = 900;

        // Report three events within 3 minutes, and do not report subsequent events.
        config.directReportDuring = 3 * 60 * 1000L;
        config.directReportCount = 3;
        // 150 * 1024 = 153600 characters; longer report messages are cut to this length.
        config.maxStackTraceLength = 150 * 1024;

        return config;
    }

    public long getCountDuring() {
        return countDuring;
    }

    public void setCountDuring(long countDuring) {
        this.countDuring = countDuring;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    public long getDirectReportDuring() {
        return directReportDuring;
    }

    public void setDirectReportDuring(long directReportDuring) {
        this.directReportDuring = directReportDuring;
    }

    public int getDirectReportCount() {
        return directReportCount;
    }

    public void setDirectReportCount(int directReportCount) {
        this.directReportCount = directReportCount;
    }

    public int getMaxStackTraceLength() {
        return maxStackTraceLength;
    }

    public void setMaxStackTraceLength(int maxStackTraceLength) {
        this.maxStackTraceLength = maxStackTraceLength;
    }

    @Override
    public String toString() {
        // Prints only the count window and limit, and this text opens every report message.
        return "Config{" + "during:" + countDuring + ",limit:" + countLimit + "}";
    }
}
