/*
 * Holds one shared registry of HuaweiApiClient objects, keyed by package name and then by minimum
 * HMS version string; every access locks the outer map.
 */
package com.huawei.wallet.jssdk.service.hms;

import com.huawei.hms.api.HuaweiApiClient;

import java.util.HashMap;
import java.util.Map;

public final class HmsManager {
    private static HmsManager instance = new HmsManager();

    private final Map<String, Map<String, HuaweiApiClient>> hmsClientMap = new HashMap<>();


    private HmsManager() {
    }

    public static HmsManager getInstance() {
        return instance;
    }

    /**
     * Yields null when the package is unknown or has no client for that version.
     */
    public HuaweiApiClient getHmsClient(String packageName, String minHMSVersion) {
        synchronized (hmsClientMap) {
            Map<String, HuaweiApiClient> clientMap = hmsClientMap.get(packageName);
            if (clientMap == null) {
                return null;
            }
            return clientMap.get(minHMSVersion);
        }
    }

    public void putHmsClient(String packageName, String minHmsVersion, HuaweiApiClient client) {
        synchronized (hmsClientMap) {
            Map<String, HuaweiApiClient> clientMap = hmsClientMap.get(packageName);
            // The per-package map is created on the first put; reusing a version key replaces the
            // stored client.
            if (clientMap == null) {
                clientMap = new HashMap<>(16);
                hmsClientMap.put(packageName, clientMap);
            }
            clientMap.put(minHmsVersion, client);
        }
    }

    public void removeHmsClient(String packageName) {
        synchronized (hmsClientMap) {
            // Detaches the whole package entry, then disconnects each of its clients, so later
            // lookups for that package return null.
            Map<String, HuaweiApiClient> clientMap = hmsClientMap.remove(packageName);
            if (clientMap != null) {
                for (Map.Entry<String, HuaweiApiClient> entry : clientMap.entrySet()) {
                    HuaweiApiClient client = entry.getValue();
                    client.disconnect();
                }
            }
        }
    }
}
