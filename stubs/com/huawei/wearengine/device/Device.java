/*
 * Stand-in for the wearable engine's paired device.
 */
package com.huawei.wearengine.device;

public class Device {
    private String name;
    private boolean connected;
    private String uuid;

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
