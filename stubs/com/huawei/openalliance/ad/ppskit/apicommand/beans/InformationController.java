/*
 * Stand-in for the ad SDK's device information switches sent by a client (read from JSON).
 */
package com.huawei.openalliance.ad.ppskit.apicommand.beans;

public class InformationController {
    private String wifiSwitch;
    private String blueSwitch;
    private String androidIdSwitch;

    public String getWifiSwitch() {
        return wifiSwitch;
    }

    public String getBlueSwitch() {
        return blueSwitch;
    }

    public String getAndroidIdSwitch() {
        return androidIdSwitch;
    }
}
