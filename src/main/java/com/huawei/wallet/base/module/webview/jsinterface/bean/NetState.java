/*
 * Reports network state as two flags, whether a network is available and whether Wi-Fi is enabled;
 * both read false until set.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class NetState {
    private boolean available;
    private boolean wifiEnabled;

    public boolean getAvailable() {
        return this.available;
    }

    public boolean getWifiEnabled() {
        return this.wifiEnabled;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }
}
