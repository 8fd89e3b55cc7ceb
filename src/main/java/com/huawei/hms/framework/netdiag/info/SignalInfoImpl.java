/*
 * Mutable record of one signal sample (Wi-Fi strength, mobile strength and timestamp), written
 * through setters, read through SignalInfoMetrics and listed by toString.
 */
package com.huawei.hms.framework.netdiag.info;

/**
 * signal info implement class.
 */
public class SignalInfoImpl implements SignalInfoMetrics {
    /**
     * Both strengths and the timestamp default to 0, so a getter cannot tell an unset value from a
     * stored 0, and toString prints 0 for them too.
     */
    private int wifiSignalStrength;
    private int mobileSignalStrength;
    private long signalTimeStamp;

    public void setWifiSignalStrength(int wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
    }

    @Override
    public String toString() {
        return "SignalInfoImpl{" +
                "wifiSignalStrength=" + wifiSignalStrength +
                ", mobileSignalStrength=" + mobileSignalStrength +
                ", signalTimeStamp=" + signalTimeStamp + '}';
    }

    public void setMobileSignalStrength(int mobileSignalStrength) {
        this.mobileSignalStrength = mobileSignalStrength;
    }

    public void setSignalTimeStamp(long signalTimeStamp) {
        this.signalTimeStamp = signalTimeStamp;
    }

    @Override
    public int getWifiSignalStrength() {
        return wifiSignalStrength;
    }

    @Override
    public int getMobileSignalStrength() {
        return mobileSignalStrength;
    }

    @Override
    public long getSignalTimeStamp() {
        return signalTimeStamp;
    }
}
