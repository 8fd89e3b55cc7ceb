/*
 * Base for handlers keyed by a fixed action string. Subclasses override handleEvent, whose default
 * logs and returns false. interceptEvent is final and always logs and returns false.
 */
package com.alipay.android.phone.inside.h5container.event;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

/**
 * event handler
 */
public abstract class InsideH5EventHandler {
    private String action;

    public InsideH5EventHandler(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }

    public boolean handleEvent(InsideH5Event event) {
        LoggerFactory.getTraceLogger().info("InsideH5EventHandler", "handleEvent, action: " + action);

        return false;
    }

    public final boolean interceptEvent() {
        LoggerFactory.getTraceLogger().info("InsideH5EventHandler", "interceptEvent, action: " + action);

        return false;
    }
}
