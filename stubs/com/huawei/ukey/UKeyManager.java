/*
 * Stand-in for the ROM's USB key manager. The key hardware is not rebuilt here: no version is
 * supported (0) and every switch call fails with -1.
 */
package com.huawei.ukey;

public final class UKeyManager {
    private static final UKeyManager INSTANCE = new UKeyManager();

    private UKeyManager() {
    }

    public static UKeyManager getInstance() {
        return INSTANCE;
    }

    public int getSupportVersion() {
        return 0;
    }

    public int isUKeySwitchDisabled(String packageName) {
        return -1;
    }

    public int setUKeySwitchDisabled(String packageName, boolean disabled) {
        return -1;
    }
}
