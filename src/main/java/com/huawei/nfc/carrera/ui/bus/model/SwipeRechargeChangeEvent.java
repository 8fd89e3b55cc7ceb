/*
 * Event carrying whether swipe recharge is enabled; the flag can still be changed through its
 * setter after the event is created.
 */
package com.huawei.nfc.carrera.ui.bus.model;

public class SwipeRechargeChangeEvent {
    public boolean rechargeEnabled;

    public SwipeRechargeChangeEvent(boolean rechargeEnabled) {
        this.rechargeEnabled = rechargeEnabled;
    }

    public boolean isRechargeEnabled() {
        return this.rechargeEnabled;
    }

    public void setRechargeEnabled(boolean rechargeEnabled) {
        this.rechargeEnabled = rechargeEnabled;
    }
}
