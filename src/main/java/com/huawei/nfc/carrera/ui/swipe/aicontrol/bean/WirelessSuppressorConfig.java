/*
 * Holds the two switches that WirelessSuppressorUtil parses from its dictionary JSON: whether
 * suppression is supported at this app version, and whether force suppression is requested. Both
 * default to false, which is what a caller gets when the config is empty or malformed.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol.bean;

import androidx.annotation.NonNull;

public class WirelessSuppressorConfig {
    public boolean isNeedForceSuppress = false;
    public boolean isSupportWirelessSuppressor = false;

    public boolean getNeedForceSuppress() {
        return this.isNeedForceSuppress;
    }

    public boolean getSupportWirelessSuppressor() {
        return this.isSupportWirelessSuppressor;
    }

    public void setNeedForceSuppress(boolean isNeedForceSuppress) {
        this.isNeedForceSuppress = isNeedForceSuppress;
    }

    public void setSupportWirelessSuppressor(boolean isSupportWirelessSuppressor) {
        this.isSupportWirelessSuppressor = isSupportWirelessSuppressor;
    }

    /**
     * Printed into the log after each config read.
     */
    @Override
    @NonNull
    public String toString() {
        return "WirelessSuppressorConfig{isSupportWirelessSuppressor=" + this.isSupportWirelessSuppressor + ", isNeedForceSuppress=" + this.isNeedForceSuppress + '}';
    }
}
