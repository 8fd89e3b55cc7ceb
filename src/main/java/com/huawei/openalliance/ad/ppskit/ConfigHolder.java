/*
 * Holds one process-wide PropertyStore, read via getInstance and replaceable via setInstance; a
 * NoopPropertyStore is created on first read if none was set.
 */
package com.huawei.openalliance.ad.ppskit;

public class ConfigHolder {

    private static volatile PropertyStore instance = null;

    private static final byte[] LOCK = new byte[0];

    public static PropertyStore getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LOCK) {
            // Rechecked under the lock so that racing first reads create only one default.
            if (instance == null) {
                instance = new NoopPropertyStore();
            }
            return instance;
        }
    }

    public static void setInstance(PropertyStore config) {
        synchronized (LOCK) {
            instance = config;
        }
    }

}
