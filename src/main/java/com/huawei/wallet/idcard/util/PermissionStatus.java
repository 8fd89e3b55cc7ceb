/*
 * Holds two boolean flags behind plain getters and setters, plus a shared lock object; nothing
 * here synchronizes, so callers that share an instance across threads must hold getLock()
 * themselves.
 */
package com.huawei.wallet.idcard.util;

public class PermissionStatus {

    public boolean permissionFlag = false;
    public boolean secondaryFlag = false;
    public final Object lock = new Object();

    public Object getLock() {
        return this.lock;
    }

    public boolean getPermissionFlag() {
        return this.permissionFlag;
    }

    public boolean getSecondaryFlag() {
        return this.secondaryFlag;
    }

    public void setPermissionFlag(boolean flag) {
        this.permissionFlag = flag;
    }

    public void setSecondaryFlag(boolean flag) {
        this.secondaryFlag = flag;
    }
}
