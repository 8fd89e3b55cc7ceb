package com.huawei.hms.framework.wlac.wrap;

import com.huawei.hms.framework.wlac.client.WlacCommonInfo;

/**
 * One acceleration attempt: what triggered it, when it started, and the controller whose common
 * info (request headers) it runs with.
 */
public class AccelerationObject {
    /**
     * Gives the common info an acceleration runs with.
     */
    public interface Controller {
        WlacCommonInfo getCommonInfo();
    }

    private final String triggerType;
    private final long startTime;
    private final Controller controller;

    public AccelerationObject(String triggerType, Controller controller) {
        this.triggerType = triggerType;
        this.controller = controller;
        this.startTime = System.currentTimeMillis();
    }

    public String getTriggerType() {
        return triggerType;
    }

    public long getStartTime() {
        return startTime;
    }

    public Controller getController() {
        return controller;
    }
}
