/*
 * Mutable holder pairing an int event type with a flag for whether a main-page dialog should be
 * shown; the fields are public and also reachable through plain getters and setters.
 */
package com.huawei.wallet.usercenter.guide;

public class MainPageDialogEvent {
    public int eventType;
    public boolean needShow;

    public MainPageDialogEvent(int eventType, boolean needShow) {
        this.eventType = eventType;
        this.needShow = needShow;
    }

    public int getEventType() {
        return this.eventType;
    }

    public boolean isNeedShow() {
        return this.needShow;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }
}
