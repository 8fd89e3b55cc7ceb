/*
 * Carries one smart-swipe event: an integer type, which SmartSwipeEventBus copies into
 * Message.what, a city code and an optional AID.
 */
package com.huawei.wallet.smartswipe;

import androidx.annotation.Nullable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SmartSwipeEventData {
    private String cityCode;

    /**
     * Stays 0 until setEventType is called.
     */
    private int eventType;
    /**
     * May stay null when an event has no associated AID.
     */
    @Nullable
    private String aid;

    public
    String getCityCode() {
        return cityCode;
    }

    public int getEventType() {
        return eventType;
    }

    public
    @Nullable
    String getAid() {
        return aid;
    }

    public void setAid(@Nullable String aid) {
        this.aid = aid;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
