package com.huawei.wallet.kit.load.model;

/**
 * A kit as the kit service reports it: its package, its installed version (-1 when unknown) and
 * its state; 1 means installed and usable, values from 30000 up are query errors.
 */
public class KitInfo {
    private final String packageName;

    private final long versionCode;

    private final int state;

    public KitInfo(String packageName, long versionCode, int state) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.state = state;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public int getState() {
        return state;
    }

    // Other names under which callers read the state.
    public int getStatus() { return state; }
}
