/*
 * Process-wide singleton holding the source, source type, channel and start time of the current
 * business flow. Its fields are plain mutable state with no synchronisation: callers set them and
 * later code reads them back.
 */
package com.huawei.petalpay.userapp.function.register.util;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;

public class BusinessSourceManager {
    private static final BusinessSourceManager INSTANCE = new BusinessSourceManager();
    /**
     * Epoch milliseconds written by RegisterReportUtil.reportDeepLinkEnter; other reports subtract
     * it to get durations.
     */
    private long startTime;
    private String source;
    private String sourceType;
    private String channel;

    private BusinessSourceManager() {
    }

    public static BusinessSourceManager getInstance() {
        return INSTANCE;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceOrDefault() {
        // Falls back to WALLET_APP whenever StringUtil reports the stored source empty, so callers
        // always get a value.
        if (StringUtil.isEmpty(getSource(), true)) {
            return "WALLET_APP";
        }
        return getSource();
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
