/*
 * Mutable event that carries a payment channel string; the channel is set at construction and can
 * be replaced with the setter.
 */
package com.huawei.nfc.carrera.ui.bus.model;

public class ChangePayChannelEvent {
    public String channel;

    public ChangePayChannelEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
