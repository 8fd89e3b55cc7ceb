// Stand-in for the system's BleAgentRegisterInformation: what an app registers with the Bluetooth
// agent (a device address or package, class, privacy link, timeout).
package com.huawei.android.bluetooth;

public class BleAgentRegisterInformation {
    final String name;
    final String className;
    final String privacyUrl;
    final long timeoutMillis;

    public BleAgentRegisterInformation(String name, String className, String privacyUrl, long timeoutMillis) {
        this.name = name;
        this.className = className;
        this.privacyUrl = privacyUrl;
        this.timeoutMillis = timeoutMillis;
    }
}
