package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

/**
 * A time window in which the card-switch entry shows a red point.
 */
public class RedPoint {
    private String enableTimeFrom;
    private String enableTimeEnd;

    public String getStartTime() {
        return enableTimeFrom;
    }

    public void setEnableTimeFrom(String enableTimeFrom) {
        this.enableTimeFrom = enableTimeFrom;
    }

    public String getEndTime() {
        return enableTimeEnd;
    }

    public void setEnableTimeEnd(String enableTimeEnd) {
        this.enableTimeEnd = enableTimeEnd;
    }
}
