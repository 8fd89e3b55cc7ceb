/*
 * Contract with a start call and a boolean active switch.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ToggleController {
    public void start();
    public void setActive(boolean active);
}
