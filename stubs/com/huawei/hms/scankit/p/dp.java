/*
 * Stand-in for the scan kit's Wi-Fi helper: adds the scanned network to the Wi-Fi settings
 * through WifiManager (the system may refuse; the caller then opens the Wi-Fi settings).
 */
package com.huawei.hms.scankit.p;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.huawei.hms.ml.scan.HmsScan;

public class dp {
    private final WifiManager manager;

    public dp(Context context) {
        manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean a(String ssid, String password, int cipherMode) {
        if (manager == null || ssid == null) {
            return false;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (cipherMode == HmsScan.WiFiConnectionInfo.WPA_MODE_TYPE) {
            config.preSharedKey = "\"" + password + "\"";
        } else if (cipherMode == HmsScan.WiFiConnectionInfo.WEP_MODE_TYPE) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int id = manager.addNetwork(config);
        return id != -1 && manager.enableNetwork(id, true);
    }
}
